/*
 * Feeds a pinned-section list for one movie's detail screen from a list of maps read at fixed
 * indices: movie info at 0, trailers at 1, recommendations at 2, the comment-title entry at 3 and
 * comments at 4. The constructor picks one of four layouts from which of the two lists are
 * non-empty. getCount, getItem, getItemViewType and getView all map list positions through that
 * layout. Row buttons run the collection, download, comment and praise actions, which use the
 * server, the local database, DownloadService or DetailMovieActivity's handler and statics. Fields
 * such as bean and holderMovieInfo are filled while binding the info row and read later by those
 * actions.
 */
package com.tortalia.shafamoviedx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tortalia.shafamoviedx.DetailCommentActivity;
import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.PersonLoginActivity;
import com.tortalia.shafamoviedx.PictureSlideActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.bean.CainixihuanBean;
import com.tortalia.shafamoviedx.bean.CommentBean;
import com.tortalia.shafamoviedx.bean.DetailMovieBean;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.bean.MyFavoriteBean;
import com.tortalia.shafamoviedx.bean.PianhuaBean;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.AddCollectionResponse;
import com.tortalia.shafamoviedx.response.DeleteCollectionResponse;
import com.tortalia.shafamoviedx.response.MakeGoodResponse;
import com.tortalia.shafamoviedx.service.DownloadService;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.tortalia.shafamoviedx.view.CircularImage;
import com.tortalia.shafamoviedx.view.WIFIStatusDialog;
import com.handmark.pulltorefresh.library.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself only for the collection button, which getView registers with
 * setOnClickListener(this).
 */
public class DetailAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter, OnClickListener {
	Context mContext;
	LayoutInflater inflater;
	ViewGroup mParent;
	/**
	 * Movie shown in the info row. It is assigned only while binding position 0 and read later by
	 * the download, collection and favorite-saving code, so those need the info row bound first.
	 */
	private DetailMovieBean bean;
	/**
	 * Backing list. The code expects index 0 to hold "movieInfo", 1 "pianhuaList", 2
	 * "cainixihuanList", 3 the comment-title map and 4 "commentList".
	 */
	ArrayList<HashMap<String, Object>> ls;
	TextView tex;
	View mView;
	private XutilsBitmap xb;
	/**
	 * True when the local database already has this movie by name, or after doDownload ran. A
	 * later download tap then only shows the already-in-list toast.
	 */
	boolean hasBeDown = false;
	int num;
	String moviename;
	/**
	 * Which of the four layouts applies, from P_C to NP_NC. It is set only in the constructor, so
	 * setList keeps the layout computed for the first list.
	 */
	int situation = 0;
	/**
	 * Holds the "mWIFIDownload" flag that decides whether a download off wifi asks first; edit
	 * writes it back from the dialog.
	 */
	SharedPreferences sharedp;
	SharedPreferences.Editor edit;
	String movieId;

	/**
	 * Static, so it is shared by every adapter instance; onClick reads it to choose between adding
	 * and deleting the collection.
	 */
	public static boolean isCollectionSelect = false;
	private RequestMaker mRequestMaker;
	private SofaApplication sofaApplication;
	/**
	 * Layout codes stored in situation: P_C when both trailer and recommendation lists are
	 * non-empty, P_NC when only trailers are, NP_C when only recommendations are, NP_NC when
	 * neither is.
	 */
	final int P_C = 0;
	final int P_NC = 1;
	final int NP_C = 2;
	final int NP_NC = 3;
	final int VIEW_TYPE = 3;

	/**
	 * View types returned by getItemViewType. Any value used must stay below getViewTypeCount,
	 * which returns 100.
	 */
	final int TYPE_MOVIEINFO = 1;
	final int TYPE_PIANHUA = 3;
	final int TYPE_CAINIXIHUAN = 4;
	final int TYPE_TITLECOM = 2;
	final int TYPE_COMMENT = 5;
	/**
	 * Holders of the most recently inflated or recycled row of each type. Listeners and doDownload
	 * read these fields, so they refer to whichever row was bound last.
	 */
	ViewHolderCainixihuan holderCainixihuan = null;
	ViewHolderTitleComments holderTitleComments = null;
	ViewHolderPianHua holderMovie = null;

	ViewHolderComment holderComment = null;
	ViewHolderMovieInfo holderMovieInfo = null;

	/**
	 * Sizes of the trailer and recommendation lists, taken once in the constructor; they decide
	 * situation and fill the count labels.
	 */
	int pianhuaCount = 0;
	int cainixihuanCount = 0;

	/**
	 * Whether the intro panel is expanded; toggled by the push button in the info row.
	 */
	private boolean isDetailbtnUp = false;
	/**
	 * Set by setOnDestroyed. Once it is true, the collection and praise completion listeners do
	 * nothing.
	 */
	private boolean isDestroyed = false;
	private WIFIStatusDialog wifidown;
	public DetailAdapter() {
	}

	public DetailAdapter(Context ct, ArrayList<HashMap<String, Object>> ls,
			String id, Activity activity) {
		this.activity = activity;
		this.ls = ls;
		mContext = ct;
		xb = new XutilsBitmap(mContext);
		sharedp = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		edit = sharedp.edit();

		movieId = id;
		// ls must already hold at least three entries, with non-null "pianhuaList" and
		// "cainixihuanList" lists, or these casts and size calls throw.
		pianhuaCount = ((List<PianhuaBean>) ls.get(1).get("pianhuaList"))
				.size();
		cainixihuanCount = ((List<CainixihuanBean>) ls.get(2).get(
				"cainixihuanList")).size();

		// Example: 3 trailers and 0 recommendations give situation 1 (P_NC), so the list shows
		// info, trailers, the comment title, then comments.
		if (pianhuaCount > 0) {
			if (cainixihuanCount > 0) {
				situation = 0;
			} else {
				situation = 1;
			}

		} else {
			if (cainixihuanCount > 0) {
				situation = 2;
			} else {
				situation = 3;
			}

		}

		mRequestMaker = RequestMaker.getInstance();
		sofaApplication = (SofaApplication) mContext.getApplicationContext();
		Log.d("getCount()", "" + getCount());
	}

	/**
	 * Stores the count under "commentSize" in the comment-title map at index 3; getView does not
	 * read this key.
	 */
	public void setCommentCount(String count) {
		ls.get(3).put("commentSize", count);
	}

	/**
	 * Replaces the backing list without recomputing situation or the two counts, and without
	 * notifying the list view.
	 */
	public void setList(ArrayList<HashMap<String, Object>> ls) {
		this.ls = ls;

	}

	@Override
	public int getCount() {

		// Each case takes ls.size() minus the entries that get no row, plus one row per comment.
		// With five entries and 7 comments, P_C gives 4 + 7 = 11 and NP_NC gives 2 + 7 = 9.
		int count = 0;
		switch (situation) {
		case P_C:
			count = (ls.size() - 1)
					+ ((List<CommentBean>) ls.get(4).get("commentList"))
							.size();
			break;
		case P_NC:
			count = (ls.size() - 2)
					+ ((List<CommentBean>) ls.get(4).get("commentList"))
							.size();
			break;
		case NP_C:
			count = (ls.size() - 2)
					+ ((List<CommentBean>) ls.get(4).get("commentList"))
							.size();
			break;
		case NP_NC:
			count = (ls.size() - 3)
					+ ((List<CommentBean>) ls.get(4).get("commentList"))
							.size();
			break;
		}
		return count;
	}

	public void refreshNewComment(List<CommentBean> commentNewList) {
		// Appends in place to the list at index 4. getCount reads that list's size live, so the
		// new rows appear once the list view is told the data changed.
		for (int i = 0; i < commentNewList.size(); i++) {
			((List<CommentBean>) ls.get(4).get("commentList"))
			.add(commentNewList.get(i));
		}
	}

	@Override
	public Object getItem(int position) {

		// Maps a row back to its source: fixed rows return their map from ls, skipping absent
		// lists, and comment rows return a CommentBean. In P_NC row 2 returns ls.get(3); in NP_NC
		// row 1 returns ls.get(3) and row 5 returns comment 3.
		switch (situation) {
		case P_C:
			return position < 4 ? ls.get(position)
					: ((List<CommentBean>) ls.get(listPosition).get("commentList"))
							.get(position - 4);

		case P_NC:
			return position <= 1 ? ls.get(position)
					: position == 2 ? ls.get(position + 1)
							: ((List<CommentBean>) ls.get(listPosition)
									.get("commentList")).get(position - 3);

		case NP_C:
			return position == 0 ? ls.get(position)
					: position == 1 ? ls.get(position + 1)
							: position == 2 ? ls.get(position + 1)
									: ((List<CommentBean>) ls.get(listPosition)
											.get("commentList"))
											.get(position - 3);

		case NP_NC:
			return position == 0 ? ls.get(position) : position == 1 ? ls.get(position + 2)
					: ((List<CommentBean>) ls.get(listPosition).get("commentList"))
							.get(position - 2);

		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list has no stable ids to rely on.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays 0 only if situation is outside P_C to NP_NC, which the constructor never produces.
		int type = 0;
		switch (situation) {
		case P_C:
			type = position == 0 ? TYPE_MOVIEINFO
					: position == 1 ? TYPE_PIANHUA
							: position == 2 ? TYPE_CAINIXIHUAN
									: position == 3 ? TYPE_TITLECOM
											: TYPE_COMMENT;
			break;
		case P_NC:
			// The literal 2 here equals TYPE_TITLECOM, so row 2 is the pinned comment title in
			// this layout.
			type = position == 0 ? TYPE_MOVIEINFO
					: position == 1 ? TYPE_PIANHUA : position == 2 ? 2
							: TYPE_COMMENT;
			break;
		case NP_NC:
			type = position == 0 ? TYPE_MOVIEINFO
					: position == 1 ? TYPE_TITLECOM : TYPE_COMMENT;
			break;
		case NP_C:
			type = position == 0 ? TYPE_MOVIEINFO
					: position == 1 ? TYPE_CAINIXIHUAN
							: position == 2 ? TYPE_TITLECOM : TYPE_COMMENT;
			break;
		}
		return type;

	}

	@Override
	public int getViewTypeCount() {
		// Must exceed every value getItemViewType returns; the types in use are 1 to 5.
		return 100;
	}

	/**
	 * Fixed indices into ls for the comment list, trailer list and recommendation list.
	 */
	private int listPosition = 4;
	private int pianhuaPosition = 1;
	private int cainixihuanPosition = 2;
	/**
	 * Number of rows before the first comment, so a comment row at position p shows comment p -
	 * viewPosition. It depends only on situation and is read by MyGoodOnClickListener at click
	 * time.
	 */
	private int viewPosition;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mParent = parent;

		final int type = getItemViewType(position);
		// Content is built only for a freshly inflated row. On the recycled branch only comment
		// rows are rebound; the info, trailer and recommendation rows keep what they showed when
		// inflated.
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			Log.d("===========","position="+position+";type="+type);
			switch (type) {
			case TYPE_MOVIEINFO:
				Log.d("=====12321321======","position="+position+";type="+type);
				convertView = inflater.inflate(R.layout.item_detail_movieinfo, parent,
						false);
				 holderMovieInfo = new ViewHolderMovieInfo();
				 holderMovieInfo.name = (TextView) convertView.findViewById(R.id.detailmoviechname);
				 holderMovieInfo.enName = (TextView) convertView.findViewById(R.id.detailmovieenname);
				 holderMovieInfo.tag_left = (ImageView) convertView.findViewById(R.id.tag_left);
				 holderMovieInfo.director = (TextView) convertView.findViewById(R.id.detailmovieinfo_director);
				 holderMovieInfo.actors = (TextView) convertView.findViewById(R.id.detailmovieinfo_actors);
				 holderMovieInfo.time = (TextView) convertView.findViewById(R.id.detailmovieinfo_time);
				 holderMovieInfo.describe = (TextView) convertView.findViewById(R.id.detailmovieinfo_describe);
				 holderMovieInfo.score = (TextView) convertView.findViewById(R.id.detail_movieinforscore);

				 holderMovieInfo.imgV = (ImageView) convertView.findViewById(R.id.ablum);
				 holderMovieInfo.mDesLayout = (LinearLayout) convertView.findViewById(R.id.moviedetail_detailpull);
				 holderMovieInfo.posters = (ImageView) convertView.findViewById(R.id.detail_movieinfoposterbtn);
				 holderMovieInfo.download = (ImageView) convertView.findViewById(R.id.detail_movieinfodownloadbtn);
				 holderMovieInfo.collection = (ImageView) convertView.findViewById(R.id.detail_movieinfocollectionbtn);
				 holderMovieInfo.collection.setOnClickListener(this);
				 holderMovieInfo.push = (LinearLayout) convertView.findViewById(R.id.moviedetail_pushbtn);

				 holderMovieInfo.movieDes = (LinearLayout) convertView.findViewById(R.id.detailmoviedes);
				 holderMovieInfo.type = (TextView) convertView.findViewById(R.id.detailmovietype);
				 holderMovieInfo.scoreBar = (RatingBar) convertView.findViewById(R.id.detail_movieinforatingbar);
				 holderMovieInfo.pushImg = (ImageView) convertView.findViewById(R.id.detailmoviedownpush);

				// Toggles the intro panel between GONE and VISIBLE and swaps the arrow image. A
				// click is recorded only when expanding.
				holderMovieInfo.push.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (isDetailbtnUp) {
									Log.d("isDetailbtnUp", "" + isDetailbtnUp);
									holderMovieInfo.mDesLayout.setVisibility(View.GONE);
									holderMovieInfo.pushImg.setImageDrawable(mContext
											.getResources().getDrawable(
													R.drawable.detail_movieinfodownpush));
									isDetailbtnUp = false;

								} else {
									ClickStatistics.addClick(mContext,
											"android1_event41");
									holderMovieInfo.mDesLayout.setVisibility(View.VISIBLE);
									holderMovieInfo.pushImg.setImageDrawable(mContext
											.getResources().getDrawable(
													R.drawable.detail_movieinfouppull));
									isDetailbtnUp = true;
								}

							}
						});

				if ((DetailMovieBean) ls.get(position).get("movieInfo") != null) {
					bean = (DetailMovieBean) ls.get(position).get("movieInfo");
					// The heart shows as collected when the server flag is "1" or when
					// DetailMovieActivity's full-screen collection label already shows the
					// collected text. isCollectionSelect is set to match for the next collection
					// tap.
					if (bean.getIsFavorite().equals("1")
							|| DetailMovieActivity.mFullMoreCollection.getText().equals("已收藏")) {// 我的收藏
						isCollectionSelect = true;
						holderMovieInfo.collection.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.seletor_movie_detail_allreadycollection));
						
					} else {
						isCollectionSelect = false;
						holderMovieInfo.collection.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.seletor_movie_detail_collection));
					}

					moviename = bean.getName();
					// Opens the picture slideshow, passing the movie id and the name captured when
					// the row was bound.
					holderMovieInfo.posters.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							ClickStatistics.addClick(mContext,
									"android1_event38");
							Intent intent = new Intent(mContext,
									PictureSlideActivity.class);
							intent.putExtra("pid", movieId);
							intent.putExtra("moviename", moviename);
							mContext.startActivity(intent);

						}
					});

					holderMovieInfo.type.setText(bean.getCategory());
					holderMovieInfo.director.setText(bean.getDirector());
					holderMovieInfo.actors.setText(bean.getActor());
					// A missing or empty duration counts as 0. The value is divided by 60 with
					// integer division, so "5400" shows 90 and "59" shows 0.
					int duration = 0;
					if (bean.getDuration() != null)
						if (!bean.getDuration().equals("")) {
							duration = Integer.parseInt(bean.getDuration());
						}
					holderMovieInfo.time.setText("" + duration / 60);
					holderMovieInfo.score.setText(bean.getScore());
					holderMovieInfo.describe.setText("简介:  " + bean.getIntro());
					holderMovieInfo.name.setText(bean.getName());
					holderMovieInfo.enName.setText(bean.getEnName());

					// The bar gets half the score, so "8.6" fills 4.3 stars.
					holderMovieInfo.scoreBar.setRating(Float.parseFloat(bean
							.getScore()) / 2);

					xb.getImageFromNet(holderMovieInfo.imgV, bean.getImg(),
							R.drawable.default_item_bghv, null);
					// Privilege "1" shows the free tag and "0" the favorable tag; "2", null or any
					// other value leaves the layout's default image.
					if (bean.getPrivilege() != null)
						if (!bean.getPrivilege().equals("2")) {
							if (bean.getPrivilege().equals("1"))
								holderMovieInfo.tag_left
										.setImageResource(R.drawable.left_free);
							else if (bean.getPrivilege().equals("0"))
								holderMovieInfo.tag_left
										.setImageResource(R.drawable.left_favorable);

						}

				}
				// The downloaded check matches on the movie name, not the id.
				DBManager dbm = new DBManager(mContext);
				hasBeDown = dbm.isHaveMovie(bean.getName());
				dbm.closeDB();

				// Permit "0" shows the cannot-download icon. If the already-downloaded case also
				// holds, the icon set next replaces it because it is set later.
				if (bean.getDownloadPermit().equals("0")) {
					holderMovieInfo.download.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.detail_cannotdownload));
				}

				if (hasBeDown
						|| DetailMovieActivity.mFullMoreDownload.getText().equals(
								"已缓存")) {
					holderMovieInfo.download.setImageDrawable(mContext.getResources()
							.getDrawable(
									R.drawable.seletor_movie_detail_allreadydownload));
				}

				holderMovieInfo.download.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ClickStatistics.addClick(mContext,
										"android1_event39");

								// Nothing happens unless permit is "1"; then auth must be "1" and
								// the movie must not be downloaded yet. mWIFIDownload defaults to
								// true when unset, so a first download off wifi opens the dialog
								// whose buttons go through downListener.
								if (bean.getDownloadPermit().equals("1")) {
									if (bean.getAuth().equals("1")) {
										if (!hasBeDown) {

											if (sharedp
													.getBoolean(
															"mWIFIDownload",
															true)
													&& !sofaApplication
															.isConnectWifi()) {
												// Kept in a field because downListener dismisses it
												// after the user's choice.
												wifidown=new WIFIStatusDialog(mContext,
														R.style.MyDialog,1,downListener);
												wifidown.show();
												Log.d("3g3g3g3g3g3g", "g1");
											} else {
												doDownload();
											}

										} else {
											CustomToast.showToast(mContext,
													"已在列表中", 1000);
										}

									} else {
										CustomToast.showToast(mContext,
												"请购买影片或开通会员", 1000);
									}

								}

							}
						});

				convertView.setTag(holderMovieInfo);

				break;
			case TYPE_TITLECOM:

				convertView = inflater.inflate(R.layout.item_detail_titlecomments,
						parent, false);
				holderTitleComments = new ViewHolderTitleComments();
				holderTitleComments.writecomments = (ImageView) convertView
						.findViewById(R.id.detailwritecomment);
				holderTitleComments.writecomments
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								ClickStatistics.addClick(mContext,
										"android1_event43");

								SofaApplication sofaApplication = (SofaApplication) mContext
										.getApplicationContext();
								// A logged-in user goes straight to the comment editor. Otherwise
								// the login screen gets the movie id and the static
								// SofaApplication.isGoToComment flag is raised before it starts.
								if (sofaApplication.isLogin()) {
									Intent intent = new Intent(mContext,
											DetailCommentActivity.class);

									Log.d("MOVIEIDDDDDDDDDDDDDDDDDDDDDDDDDDDDD",
											movieId);
									intent.putExtra("movieId", movieId);

									mContext.startActivity(intent);
								} else {
									Intent intent = new Intent(mContext,
											PersonLoginActivity.class);
									intent.putExtra("movieId", movieId);
									SofaApplication.isGoToComment = true;
									mContext.startActivity(intent);
								}

							}
						});
				convertView.setTag(holderTitleComments);
				break;
			case TYPE_PIANHUA:
				
				
				convertView = inflater.inflate(R.layout.item_detail_movies, parent,
						false);

				holderMovie = new ViewHolderPianHua();
				holderMovie.sv = (LinearLayout) convertView
						.findViewById(R.id.detail_pianhuascroll);
				holderMovie.pianhuaSize = (TextView) convertView
						.findViewById(R.id.detail_pianhuasize);
				Log.d("sizesize",""+((List<PianhuaBean>) ls.get(pianhuaPosition)
						.get("pianhuaList")).size());
				// The strip is rebuilt from scratch: one item view per trailer is inflated into
				// the LinearLayout, each with its name, image and a play listener.
				if(holderMovie.sv!=null){
					holderMovie.sv.removeAllViews();
				}
				
				for (int i = 0; i < ((List<PianhuaBean>) ls.get(pianhuaPosition)
						.get("pianhuaList")).size(); i++) {
					// An OutOfMemoryError while inflating or loading one item only drops that
					// item, and the loop continues with the next.
					try {
						View view = inflater.inflate(
								R.layout.item_detail_gallery, null);
						TextView tvname = (TextView) view
								.findViewById(R.id.detail_pianhuaname);
						ImageView im = (ImageView) view
								.findViewById(R.id.detail_pianhuaimg);
						tvname.setText(((List<PianhuaBean>) ls.get(
								pianhuaPosition).get("pianhuaList")).get(i)
								.getName());
						xb.getImageFromNet(im,
								((List<PianhuaBean>) ls.get(pianhuaPosition)
										.get("pianhuaList")).get(i).getImg(),
								R.drawable.default_item_bgh, null);

						// The name is read through ls.get(position). This matches pianhuaPosition
						// because the trailer row is always at position 1.
						view.setOnClickListener(new MyPlayPianhuaOnClickListener(
								position,
								((List<PianhuaBean>) ls.get(pianhuaPosition)
										.get("pianhuaList")).get(i)
										.getPlayUrl(), ((List<PianhuaBean>) ls
										.get(position).get("pianhuaList"))
										.get(i).getName()));
						if(holderMovie.sv!=null){
							holderMovie.sv.addView(view);
						}
						
					} catch (OutOfMemoryError ex) {
						Log.e("try catch detailadapter", "oom");
					}

				}

				// The label shows the constructor's count, not the number of views actually added,
				// which is lower if any item hit an OutOfMemoryError.
				holderMovie.pianhuaSize.setText("" + pianhuaCount);

				convertView.setTag(holderMovie);
				break;
			case TYPE_CAINIXIHUAN:

				convertView = inflater.inflate(R.layout.item_detail_cainixihuan,
						parent, false);

				holderCainixihuan = new ViewHolderCainixihuan();
				holderCainixihuan.sv = (LinearLayout) convertView
						.findViewById(R.id.detail_cainixihuanscroll);
				holderCainixihuan.cainixihuanSize = (TextView) convertView
						.findViewById(R.id.detail_cainixihuansize);

				// Each recommendation item gets a privilege tag, using the same rules as the info
				// row, and a listener carrying its pid.
				holderCainixihuan.sv.removeAllViews();
				for (int i = 0; i < ((List<CainixihuanBean>) ls.get(
						cainixihuanPosition).get("cainixihuanList")).size(); i++) {

					try {
						View view = inflater.inflate(
								R.layout.item_detail_cainixihuangallery,
								null);
						TextView tvname = (TextView) view
								.findViewById(R.id.detail_galleryname);
						ImageView im = (ImageView) view
								.findViewById(R.id.detail_galleryimg);
						final ImageView tag_left = (ImageView) view.findViewById(R.id.tag_left);
						tvname.setText(((List<CainixihuanBean>) ls.get(
								cainixihuanPosition).get("cainixihuanList"))
								.get(i).getName());
						xb.getImageFromNet(im, ((List<CainixihuanBean>) ls
								.get(cainixihuanPosition).get(
										"cainixihuanList")).get(i).getImg(),
								R.drawable.default_item_bghv, null);
						String privilege = ((List<CainixihuanBean>) ls.get(
								cainixihuanPosition).get("cainixihuanList")).get(i).getPrivilege();
						
						if (privilege!= null)
							if (!privilege.equals("2")) {
								if (privilege.equals("1"))
									tag_left.setImageResource(R.drawable.left_free);
								else if (privilege.equals("0"))
									tag_left.setImageResource(R.drawable.left_favorable);

							}
						view.setOnClickListener(new MyPlayCainixihuanOnClickListener(
								((List<CainixihuanBean>) ls.get(
										cainixihuanPosition).get(
										"cainixihuanList")).get(i).getPid()));
						holderCainixihuan.sv.addView(view);
					} catch (OutOfMemoryError ex) {
						Log.e("try catch detailadapter", "oom");
					}

				}

				holderCainixihuan.cainixihuanSize.setText("" + cainixihuanCount);

				convertView.setTag(holderCainixihuan);

				break;
			case TYPE_COMMENT:
				convertView = inflater.inflate(R.layout.item_detail_comment, parent,
						false);

				holderComment = new ViewHolderComment();
				holderComment.headImage = (CircularImage) convertView.findViewById(R.id.detail_commentimg);
				holderComment.content = (TextView) convertView.findViewById(R.id.detail_commentcontent);
				holderComment.name = (TextView) convertView.findViewById(R.id.detail_commentusername);
				holderComment.time = (TextView) convertView.findViewById(R.id.detail_commenttime);
				holderComment.score = (TextView) convertView.findViewById(R.id.detail_commentscore);
				holderComment.goodCount = (TextView) convertView.findViewById(R.id.detail_commentgoodcount);
				holderComment.goodBtn = (LinearLayout) convertView.findViewById(R.id.detail_commentgoodbtn);
				holderComment.heart = (ImageView) convertView.findViewById(R.id.detail_commentgoodheart);
				holderComment.animationAdd = AnimationUtils.loadAnimation(
						mContext, R.anim.animation_itemadd);
				holderComment.animationRed = AnimationUtils.loadAnimation(
						mContext, R.anim.animation_itemreduce);
				holderComment.reduceone = (TextView) convertView
						.findViewById(R.id.deitailmovie_commentreduceanimation);
				holderComment.addone = (TextView) convertView
						.findViewById(R.id.deitailmovie_commentgoodanimation);

				// Rows before the first comment are 4 in P_C, 3 in P_NC and NP_C, and 2 in NP_NC.
				// Example: in P_NC, position 5 shows comment 2.
				if (situation == 0) {
					viewPosition = 4;
				} else if (situation == 1) {
					viewPosition = 3;
				} else if (situation == 2) {
					viewPosition = 3;
				} else {
					viewPosition = 2;
				}
				
				Log.d("map",""+((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getComment());
				// Comment text goes through replaceBlank, which turns "sbr" into tabs and null
				// into an empty string.
				holderComment.content
						.setText(replaceBlank(((List<CommentBean>) ls
								.get(listPosition).get("commentList"))
								.get(position - viewPosition).getComment()));

				holderComment.name.setText(((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getUserName());

				holderComment.time.setText(((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getCreateTime());

				holderComment.score.setText(((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getScore());

				holderComment.goodCount
						.setText(((List<CommentBean>) ls
								.get(listPosition).get("commentList"))
								.get(position - viewPosition).getPraiseNum());

				holderComment.headImage.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.personal_head_test));

				xb.getImageFromNet(holderComment.headImage,
						((List<CommentBean>) ls.get(listPosition)
								.get("commentList")).get(position
								- viewPosition).getAvatar(),
						R.drawable.personal_head_test, null);

				Log.d("ZZZZ2",""+((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getPraised());
				
				// The heart counts as praised only when praised is not "0" and the count is not
				// "0"; either "0" gives the grey heart and a listener that starts unpraised. Both
				// branches parse praiseNum as an int for the listener's starting count.
				if (((List<CommentBean>) ls.get(listPosition).get(
						"commentList")).get(position - viewPosition)
						.getPraised().equals("0")
						|| ((List<CommentBean>) ls.get(
								listPosition).get("commentList")).get(position
								- viewPosition).getPraiseNum().equals("0")) {
					holderComment.heart.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.detail_commentheart));
					holderComment.goodCount.setTextColor(mContext.getResources()
							.getColor(R.color.grey_text));

					holderComment.goodBtn
							.setOnClickListener(new MyGoodOnClickListener(
									position,
									holderComment.goodCount,
									holderComment.addone,
									holderComment.reduceone,
									false,
									Integer.parseInt(((List<CommentBean>) ls
											.get(listPosition).get(
													"commentList")).get(position
											- viewPosition).getPraiseNum()),
									((List<CommentBean>) ls.get(
											listPosition).get("commentList"))
											.get(position - viewPosition)
											.getId(), holderComment.heart));
				} else {
					holderComment.heart.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.detail_commentheart_select));
					holderComment.goodCount.setTextColor(mContext.getResources()
							.getColor(R.color.blue_zan));
					holderComment.goodBtn
							.setOnClickListener(new MyGoodOnClickListener(
									position,
									holderComment.goodCount,
									holderComment.addone,
									holderComment.reduceone,
									true,
									Integer.parseInt(((List<CommentBean>) ls
											.get(listPosition).get(
													"commentList")).get(position
											- viewPosition).getPraiseNum()),
									((List<CommentBean>) ls.get(
											listPosition).get("commentList"))
											.get(position - viewPosition)
											.getId(), holderComment.heart));

				}
				Log.d("=====10000======","position="+position+";type="+type);
				convertView.setTag(holderComment);

				break;
			}
		} else {
			switch (type) {
			case TYPE_MOVIEINFO:
				Log.d("=====3333333======","position="+position+";type="+type);
				// The info row is reused without rebinding, so later changes reach it only through
				// code that updates holderMovieInfo directly.
				holderMovieInfo = (ViewHolderMovieInfo) convertView.getTag();
				break;
			case TYPE_TITLECOM:
				Log.d("=====66666======","position="+position+";type="+type);

				// The tag is cast inside try. If the recycled view carries a holder of another
				// class, the cast fails and a fresh title row is inflated instead.
				try {
					holderTitleComments = (ViewHolderTitleComments) convertView.getTag();
				} catch (Exception ex) {

					convertView = inflater.inflate(R.layout.item_detail_titlecomments,
							parent, false);
					holderTitleComments = new ViewHolderTitleComments();
					holderTitleComments.writecomments = (ImageView) convertView
							.findViewById(R.id.detailwritecomment);
					holderTitleComments.writecomments
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									ClickStatistics.addClick(mContext,
											"android1_event43");

									SofaApplication sofaApplication = (SofaApplication) mContext
											.getApplicationContext();
									if (sofaApplication.isLogin()) {
										Intent intent = new Intent(mContext,
												DetailCommentActivity.class);
										intent.putExtra("movieId", movieId);
										mContext.startActivity(intent);
									} else {
										Intent intent = new Intent(mContext,
												PersonLoginActivity.class);
										mContext.startActivity(intent);
									}

								}
							});
					convertView.setTag(holderTitleComments);
					break;
				}

				break;
			case TYPE_PIANHUA:

				// The trailer and recommendation strips are kept as inflated; their contents are
				// not refreshed on reuse.
				holderMovie = (ViewHolderPianHua) convertView.getTag();
				break;
			case TYPE_CAINIXIHUAN:

				holderCainixihuan = (ViewHolderCainixihuan) convertView.getTag();
				break;
			case TYPE_COMMENT:
				Log.d("=====4444======","position="+position+";type="+type);
				
				// Rebinds the recycled comment row the same way as the inflate branch, including a
				// new MyGoodOnClickListener built from the current bean values.
				holderComment = (ViewHolderComment) convertView.getTag();
				if (situation == 0) {
					viewPosition = 4;
				} else if (situation == 1) {
					viewPosition = 3;
				} else if (situation == 2) {
					viewPosition = 3;
				} else {
					viewPosition = 2;
				}
				Log.d("map",""+((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getComment());
				holderComment.content
						.setText(replaceBlank(((List<CommentBean>) ls
								.get(listPosition).get("commentList"))
								.get(position - viewPosition).getComment()));

				holderComment.name.setText(((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getUserName());
				holderComment.time.setText(((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getCreateTime());

				holderComment.score.setText(((List<CommentBean>) ls
						.get(listPosition).get("commentList")).get(position
						- viewPosition).getScore());

				holderComment.goodCount
						.setText(((List<CommentBean>) ls
								.get(listPosition).get("commentList"))
								.get(position - viewPosition).getPraiseNum());

				// The avatar is reset to the default before the network load, so the recycled row
				// drops the earlier comment's picture right away.
				holderComment.headImage.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.personal_head_test));

				xb.getImageFromNet(holderComment.headImage,
						((List<CommentBean>) ls.get(listPosition)
								.get("commentList")).get(position
								- viewPosition).getAvatar(),
						R.drawable.personal_head_test, null);
				if (((List<CommentBean>) ls.get(listPosition).get(
						"commentList")).get(position - viewPosition)
						.getPraised().equals("0")
						|| ((List<CommentBean>) ls.get(
								listPosition).get("commentList")).get(position
								- viewPosition).getPraiseNum().equals("0")) {
					holderComment.heart.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.detail_commentheart));
					holderComment.goodCount.setTextColor(mContext.getResources()
							.getColor(R.color.grey_text));

					holderComment.goodBtn
							.setOnClickListener(new MyGoodOnClickListener(
									position,
									holderComment.goodCount,
									holderComment.addone,
									holderComment.reduceone,
									false,
									Integer.parseInt(((List<CommentBean>) ls
											.get(listPosition).get(
													"commentList")).get(position
											- viewPosition).getPraiseNum()),
									((List<CommentBean>) ls.get(
											listPosition).get("commentList"))
											.get(position - viewPosition)
											.getId(), holderComment.heart));
				} else {
					holderComment.heart.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.detail_commentheart_select));
					holderComment.goodCount.setTextColor(mContext.getResources()
							.getColor(R.color.blue_zan));
					holderComment.goodBtn
							.setOnClickListener(new MyGoodOnClickListener(
									position,
									holderComment.goodCount,
									holderComment.addone,
									holderComment.reduceone,
									true,
									Integer.parseInt(((List<CommentBean>) ls
											.get(listPosition).get(
													"commentList")).get(position
											- viewPosition).getPraiseNum()),
									((List<CommentBean>) ls.get(
											listPosition).get("commentList"))
											.get(position - viewPosition)
											.getId(), holderComment.heart));

				}
				
				break;
			}
		}

		switch(type){
		case TYPE_COMMENT:
			Log.d("=====888======","position="+position+";type="+type);
			break;
		}
		return convertView;
		
	}

	/**
	 * Sends the trailer URL and name to DetailMovieActivity's static play handler as a
	 * GOTOPLAYPIANHUA message; the adapter plays nothing itself.
	 */
	public class MyPlayPianhuaOnClickListener implements OnClickListener {
		int position;
		String url;
		String urlName;

		public MyPlayPianhuaOnClickListener(int position, String url,
				String urlName) {
			this.position = position;
			this.url = url;
			this.urlName = urlName;
		}

		@Override
		public void onClick(View v) {
			ClickStatistics.addClick(mContext, "android1_event47");
			Message msg = new Message();
			msg.what = Constants.GOTOPLAYPIANHUA;
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putString("name", urlName);
			msg.setData(b);
			DetailMovieActivity.mPlayerPlayHandler.sendMessage(msg);

		}
	}

	/**
	 * Like the trailer listener, but sends only the recommended movie's pid, under
	 * GOTOPLAYCAINIXIHUAN.
	 */
	public class MyPlayCainixihuanOnClickListener implements OnClickListener {

		String pid;

		public MyPlayCainixihuanOnClickListener(String pid) {
			this.pid = pid;
		}

		@Override
		public void onClick(View v) {
			ClickStatistics.addClick(mContext, "android1_event46");

			Message msg = new Message();
			msg.what = Constants.GOTOPLAYCAINIXIHUAN;
			Bundle b = new Bundle();
			b.putString("pid", pid);
			msg.setData(b);
			DetailMovieActivity.mPlayerPlayHandler.sendMessage(msg);

		}
	}

	public class MyItemOnClickListener implements AdapterView.OnItemClickListener {
		int myPosition = 0;

		public MyItemOnClickListener(int myPosition) {
			this.myPosition = myPosition;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only the comment-title row is pinned while comments scroll under it.
		return viewType == this.TYPE_TITLECOM;

	}

	@Override
	public void onClick(View v) {
		// When logged in, the current isCollectionSelect picks add or delete, and the completion
		// listener is attached right after execute. Logged-out users are sent to login with
		// isFromDetailCollection set.
		switch (v.getId()) {
		case R.id.detail_movieinfocollectionbtn:
			ClickStatistics.addClick(mContext, "android1_event40");

			if (sofaApplication.isLogin()) {
				if (!isCollectionSelect) {
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(mRequestMaker
							.addCollection(movieId, sofaApplication.userInfo
									.getId(),
									sofaApplication.userInfo.getToken()));
					mHttpRequestAsyncTask
							.setOnCompleteListener(new AddCollectionCompleteListener());
				} else {

					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask
							.execute(mRequestMaker.deleteCollection(movieId,
									sofaApplication.userInfo.getId(),
									sofaApplication.userInfo.getToken()));
					mHttpRequestAsyncTask
							.setOnCompleteListener(new DeleteCollectionCompleteListener());
				}

			} else {
				Intent intent = new Intent(mContext, PersonLoginActivity.class);
				intent.putExtra("isFromDetailCollection", true);

				mContext.startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Static holder for the info row. download and collection are static fields, so every instance
	 * shares the buttons of the info row inflated last.
	 */
	public static class ViewHolderMovieInfo {
		TextView name, enName, type, director, actors, time, describe, score;
		ImageView imgV, posters, pushImg, tag_left;
		public static ImageView download;
		public static ImageView collection;
		LinearLayout mDesLayout, push, movieDes;
		RatingBar scoreBar;

	}

	public class ViewHolderCainixihuan {
		LinearLayout sv;
		TextView cainixihuanSize;
	}

	public class ViewHolderPianHua {
		LinearLayout sv;
		TextView pianhuaSize;
	}

	public class ViewHolderComment {
		ImageView heart;
		Animation animationAdd;
		Animation animationRed;
		TextView addone;
		TextView reduceone;
		TextView goodCount;
		TextView content;
		TextView time;
		TextView score;
		CircularImage headImage;
		TextView name;
		LinearLayout goodBtn;
	}

	public class ViewHolderTitleComments {
		ImageView writecomments;

	}

	/**
	 * Toggles a praise on one comment. The start state comes from binding; each click flips it and
	 * updates the heart, the count, the comment bean at position - viewPosition and, when logged
	 * in, the server.
	 */
	public class MyGoodOnClickListener implements OnClickListener {

		int position;
		TextView goodCount;
		boolean hasPraised;
		TextView add1;
		TextView red1;
		boolean isAdd;
		/**
		 * Local copy of the praise count. It moves by one per click and is written back as a
		 * string, so 3 becomes 4 on praise.
		 */
		int count;
		String commentid;
		ImageView heart;

		public MyGoodOnClickListener(int position, TextView tv, TextView add1,
				TextView red1, boolean isAdd, int count, String commentid,
				ImageView heart) {
			this.position = position;
			this.goodCount = tv;
			this.add1 = add1;
			this.red1 = red1;
			this.hasPraised = isAdd;
			this.isAdd = isAdd;
			this.count = count;
			this.commentid = commentid;
			this.heart = heart;
		}

		@Override
		public void onClick(View view) {
			Log.d("ZZZZ1",""+hasPraised);

			// The view and the bean change before any request is sent, and the server's answer
			// does not undo them.
			if (!hasPraised) {
				ClickStatistics.addClick(mContext, "android1_event42");
				heart.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.detail_commentheart_select));
				add1.setVisibility(View.VISIBLE);

				// The animation comes from holderComment, the last bound comment holder, not this
				// row's holder; every holder loads the same animation resource.
				add1.startAnimation(holderComment.animationAdd);
				count++;
				// The praised flag and the count are also written back to the comment, so the next
				// bind of this row shows the new heart and count.
				this.goodCount.setText("" + count);
				((List<CommentBean>) ls.get(listPosition).get(
						"commentList")).get(position - viewPosition)
						.setPraised("1");
				((List<CommentBean>) ls.get(listPosition).get(
						"commentList")).get(position - viewPosition)
						.setPraiseNum("" + count);
				goodCount.setTextColor(mContext.getResources().getColor(
						R.color.blue_zan));
				hasPraised = true;

				// The +1 label is hidden again 1000 ms later through a Handler on the calling
				// thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						add1.setVisibility(View.GONE);

					}
				}, 1000);

				// Logged-out users still see the local change, but no request is sent for them.
				if (sofaApplication.isLogin()) {
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(mRequestMaker.pushGood(
							commentid, sofaApplication.userInfo.getId(),
							sofaApplication.userInfo.getToken()));
					mHttpRequestAsyncTask
							.setOnCompleteListener(new MakeGoodCompleteListener());
				}

			} else {
				// Un-praising mirrors praising: the count drops by one (4 to 3), the bean gets
				// praised "0", and the -1 label hides after 1000 ms.
				heart.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.detail_commentheart));
				red1.setVisibility(View.VISIBLE);
				red1.startAnimation(holderComment.animationRed);

				count--;

				((List<CommentBean>) ls.get(listPosition).get(
						"commentList")).get(position - viewPosition)
						.setPraised("0");
				((List<CommentBean>) ls.get(listPosition).get(
						"commentList")).get(position - viewPosition)
						.setPraiseNum("" + count);

				hasPraised = false;
				goodCount.setTextColor(mContext.getResources().getColor(
						R.color.grey_text));

				this.goodCount.setText("" + count);
				new Handler().postDelayed(new Runnable() {
					public void run() {

						red1.setVisibility(View.GONE);
					}
				}, 1000);

				if (sofaApplication.isLogin()) {
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(mRequestMaker.cancelGood(
							commentid, sofaApplication.userInfo.getId(),
							sofaApplication.userInfo.getToken()));
					mHttpRequestAsyncTask
							.setOnCompleteListener(new CancelGoodCompleteListener());
				}

			}

		}
	}

	/**
	 * Marks the movie as downloaded in the info row and in DetailMovieActivity's label, stores a
	 * DownloadingMovie row, then starts DownloadService with pid, url and name. It reads bean and
	 * holderMovieInfo, so the info row must have been bound.
	 */
	private void doDownload() {
		holderMovieInfo.download
				.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.seletor_movie_detail_allreadydownload));
		// getView checks this label, so later info-row binds also show the downloaded icon.
		DetailMovieActivity.mFullMoreDownload.setText("已缓存");
		CustomToast.showToast(mContext, "已加入\"本地缓存\"列表", 2000);
		// 获取当前清晰度播放地址
		hasBeDown = true;
		String url = null;
		// mBGCDStates 0, 1 and 2 pick the SD, HD and UHD URLs; any other value leaves url null,
		// which is still stored and passed to the service.
		switch (DetailMovieActivity.mBGCDStates) {
		case 0:
			url = bean.getD_SDPlayUrl();
			break;
		case 1:
			url = bean.getD_HDPlayUrl();
			break;
		case 2:
			url = bean.getD_UHDPlayUrl();
			break;
		}

		// 存入DB准备下载
		DBManager dbms = new DBManager(mContext);
		DownloadingMovie dm = new DownloadingMovie(null, moviename, url,
				bean.getListImg(), "", "", "", "0", "0", false, "0", "0",
				movieId);
		dbms.addDownloadMovie(dm);
		dbms.closeDB();
		// 下载开始
		Intent i = new Intent(mContext.getApplicationContext(),
				DownloadService.class);
		i.putExtra("pid", movieId);
		i.putExtra("url", url);
		i.putExtra("name", moviename);
		mContext.startService(i);
	}
	
	/**
	 * Used only to send the user to login when the server reports code -1.
	 */
	private Activity activity;

	public class AddCollectionCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<AddCollectionResponse> {

		@Override
		public void onComplete(AddCollectionResponse result, String resultString) {
			// Code 0 with result 0 is success; code 0 with any other result shows a failure toast.
			// Code -1 while logged in opens the login screen. Anything else, including a null
			// result, shows the no-data toast.
			if (!isDestroyed) {
				if (result != null && result.code == 0) {
					if (result.result == 0) {
						// 添加收藏成功
						isCollectionSelect = true;
						holderMovieInfo.collection.setImageDrawable(mContext
								.getResources()
								.getDrawable(
										R.drawable.seletor_movie_detail_allreadycollection));
						CustomToast.showToast(mContext, "已加入我的收藏", 1000);
						DetailMovieActivity.isCollectionSelect = true;
						// Later info-row binds check this label text, together with isFavorite, to
						// pick the collected heart.
						DetailMovieActivity.mFullMoreCollection.setText("已收藏");
						// 加入數據庫
						MyFavoriteBean.MyFavorite fbean = new MyFavoriteBean.MyFavorite();
						fbean.setImg(bean.getListImg());
						fbean.setName(bean.getName());
						fbean.setPid(movieId);
						fbean.setTitle(bean.getTitle());
						DBManager mgr0 = new DBManager(mContext);
						boolean issave = false;
						List<MyFavoriteBean.MyFavorite> list = new ArrayList<MyFavoriteBean.MyFavorite>();
						list = mgr0.getCollection();
						// Scans the local favorites for this pid so the same movie is not stored
						// twice. With a null or empty movieId nothing matches, so the favorite is
						// added.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i) != null && movieId != null
									&& !movieId.equals("")) {
								if (list.get(i).getPid().equals(movieId)) {
									issave = true;
								}
							}

						}
						if (!issave) {
							mgr0.addCollection(fbean);
						}
						mgr0.closeDB();
					} else {
						CustomToast.showToast(mContext, "收藏失败，请重试!", 1000);
					}
				} else if (sofaApplication.isLogin()
						&& result != null && result.code == -1) {
					CustomToast.showToast(mContext, "登陆信息过期，请重新登录", 2000);
					Util.goToLogin(activity);
				} else {
					CustomToast.showToast(mContext, R.string.withoutbackdata,
							1000);
				}
			}

		}

	}

	public class DeleteCollectionCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<DeleteCollectionResponse> {

		@Override
		public void onComplete(DeleteCollectionResponse result,
				String resultString) {
			// Uses the same outcome rules as adding; on success the favorite is removed from the
			// local database through a bean built from the current movie.
			if (!isDestroyed) {
				if (result != null && result.code == 0) {
					if (result.result == 0) {
						// 取消收藏成功
						isCollectionSelect = false;
						holderMovieInfo.collection.setImageDrawable(mContext
								.getResources()
								.getDrawable(
										R.drawable.seletor_movie_detail_collection));
						CustomToast.showToast(mContext, "取消收藏成功", 1000);
						DetailMovieActivity.isCollectionSelect = false;
						// Resetting the label makes later info-row binds fall back to isFavorite
						// alone.
						DetailMovieActivity.mFullMoreCollection.setText("收藏");
						MyFavoriteBean.MyFavorite fbean = new MyFavoriteBean.MyFavorite();
						fbean.setImg(bean.getListImg());
						fbean.setName(bean.getName());
						fbean.setPid(movieId);
						fbean.setTitle(bean.getTitle());
						DBManager mgr1 = new DBManager(mContext);
						mgr1.deleCollection(fbean);
						mgr1.closeDB();
					} else {
						CustomToast.showToast(mContext, "取消失败，请重试!", 1000);
					}
				} else if (sofaApplication.isLogin()
						&& result != null && result.code == -1) {
					CustomToast.showToast(mContext, "登陆信息过期，请重新登录", 2000);
					Util.goToLogin(activity);
				} else {
					CustomToast.showToast(mContext, R.string.withoutbackdata,
							1000);
				}
			}
		}

	}

	/**
	 * Call from the owner's teardown so late server callbacks stop touching views and statics.
	 */
	public void setOnDestroyed() {
		isDestroyed = true;
	}

	// 将字符串中的"sbr"替换为tab
	private String replaceBlank(String str) {
		// null gives an empty string and "asbrb" becomes "a\tb". The pattern has no regex
		// metacharacters, so replaceAll matches it literally.
		String dest = "";
		if (str != null) {
			dest = str.replaceAll("sbr", "\t");
		}
		return dest;
	}
	public class MakeGoodCompleteListener implements
	HttpRequestAsyncTask.OnCompleteListener<MakeGoodResponse> {
		@Override
		public void onComplete(MakeGoodResponse result,
				String resultString) {
			// The heart and count were already changed in MyGoodOnClickListener, and this callback
			// changes no state.
			if (!isDestroyed) {
				if (result != null && result.code == 0) {
				}
			}
		}

	}

	public class CancelGoodCompleteListener implements
	HttpRequestAsyncTask.OnCompleteListener<MakeGoodResponse> {
		@Override
		public void onComplete(MakeGoodResponse result,
				String resultString) {
			// As with praising, the un-praise was applied to the view and bean before this
			// request, and nothing is changed here.
			if (!isDestroyed) {
				if (result != null && result.code == 0) {
				}
			}
		}

	}

	/**
	 * 非WIFI网络下缓存提示对话框的按钮监听
	 */
	private View.OnClickListener downListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// wifichange downloads and stores mWIFIDownload false, so later downloads off wifi
			// skip this dialog. wifionce downloads this time only, and wifieditback just closes
			// the dialog.
			switch (v.getId()) {
			case R.id.wifichange:
				doDownload();
				edit.putBoolean("mWIFIDownload",
						false);
				edit.commit();
				wifidown.dismiss();
				
				break;
			case R.id.wifionce:
				doDownload();
				wifidown.dismiss();
				break;
			case R.id.wifieditback:
				wifidown.dismiss();
				break;
			default:

				break;
			}
		}
	};
}
