/*
 * Holds one cinema's listing response. A wrapper's data field carries the cinema name and a list
 * of films, and each film carries its own per-date schedules, which reuse the ShowMovie type from
 * CateyeMoviesInfo. Nothing here parses or checks values. Every field starts null and stays null
 * until its setter runs, so callers must check data, movies and shows before iterating.
 */
package com.tortalia.shafamoviedx.bean;

import com.tortalia.shafamoviedx.bean.CateyeMoviesInfo.MovieInfo.ShowMovie;

import java.util.List;

/**
 * 猫眼：某家影院上映的影片及排期，data.cinemaName 影院名称，data.movies 影片集合。
 */
public class CateyeMovieTimeFromCinema {

    /**
     * Top-level wrapper field. It stays null until setData is called, so chaining
     * getData().getMovies() throws a NullPointerException when data was never set.
     */
    private Movies data;

    public Movies getData() {
        return data;
    }

    public void setData(Movies data) {
        this.data = data;
    }

    public static class Movies {

        private String cinemaName;//影院名称
        private List<Movie> movies;

        public String getCinemaName() {
            return cinemaName;
        }

        public void setCinemaName(String cinemaName) {
            this.cinemaName = cinemaName;
        }

        public List<Movie> getMovies() {
            return movies;
        }

        public void setMovies(List<Movie> movies) {
            this.movies = movies;
        }

        /**
         * 影院里上映的一部影片
         */
        public static class Movie {
            private String id;//影片id
            private String nm;//片名
            private String img;//海报地址（画廊显示）
            /**
             * Uses the shared nested ShowMovie type, so a film's schedule here has the same shape
             * as in CateyeMoviesInfo: one entry per date, each entry holding that date's
             * screenings.
             */
            private List<ShowMovie> shows;//按放映日期分组的排期

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNm() {
                return nm;
            }

            public void setNm(String nm) {
                this.nm = nm;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public List<ShowMovie> getShows() {
                return shows;
            }

            public void setShows(List<ShowMovie> shows) {
                this.shows = shows;
            }
        }
    }
}
