/*
 * Orders SortModel entries by their sort letter. Two single capital letters compare
 * alphabetically. A letter always comes before anything else, such as "#" or null. Two non-letters
 * compare as equal (0), so they keep no defined order between themselves.
 */
package com.tortalia.shafamoviedx.util;

import com.tortalia.shafamoviedx.view.SortModel;

import java.util.Comparator;

/**
 * 城市列表排序：按拼音首字母 A-Z，首字母不是字母的（"#"）排在最后。
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean letter1 = isLetter(o1.getSortLetters());
		boolean letter2 = isLetter(o2.getSortLetters());
		if (letter1 && letter2) {
			// Both values are single characters A–Z here, so compareTo gives plain alphabetical
			// order; for example, "B" against "D" is negative.
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
		if (letter1) {
			return -1;
		}
		if (letter2) {
			return 1;
		}
		return 0;
	}

	/**
	 * Only a string of exactly one character from A to Z counts. A lowercase "a", a longer "AB" or
	 * a null value all fall into the non-letter group that sorts last.
	 */
	private static boolean isLetter(String sortLetters) {
		return sortLetters != null && sortLetters.matches("[A-Z]");
	}
}
