/*
 * Orders contacts for display by their pinyin keys. Contacts with an empty sort key go last.
 * Otherwise the first letter of the first pinyin syllable decides. On a tie, nicknames starting
 * with an ASCII letter come before the rest. comparePinyin compares strings by the ranks that
 * rankChar assigns to each char.
 */
package com.quanodex.ecdemo.core.sort;

import com.quanodex.ecdemo.ui.contact.ECContacts;

import java.io.Serializable;
import java.util.Comparator;

public class ContactNameComparator implements Serializable, Comparator<ECContacts> {

	private static final long serialVersionUID = 4812257326087439258L;

	@Override
	public int compare(ECContacts item1, ECContacts item2) {
		// Default result when the left key is empty and the right one is not, so empty keys sort
		// after filled ones.
		int ret = 1;
		String lhsSortKey = item1.getSortKey();
		String rhsSortKey = item2.getSortKey();
		if ((lhsSortKey == null || lhsSortKey.length() == 0)
				&& (rhsSortKey == null || rhsSortKey.length() == 0)) {
			return 0;
		} else if (lhsSortKey == null || lhsSortKey.length() == 0) {
			return ret;
		} else if (rhsSortKey == null || rhsSortKey.length() == 0) {
			return -1;
		} else {

			// Requires a non-empty first pinyin syllable for both contacts; substring(0, 1) throws
			// on an empty one.
			if (comparePinyin(item1.getPinyinArray()[0].substring(0, 1),
					item2.getPinyinArray()[0].substring(0, 1)) != 0) {
				ret = comparePinyin(item1.getPinyinArray()[0].substring(0, 1),
						item2.getPinyinArray()[0].substring(0, 1));
			} else {
				// True when the nickname starts with an ASCII letter; the nickname must be
				// non-empty, or charAt(0) throws.
				boolean lhsChk = ('a' <= item1.getNickname().charAt(0) && item1
						.getNickname().charAt(0) <= 'z')
						|| ('A' <= item1.getNickname().charAt(0) && item1.getNickname()
								.charAt(0) <= 'Z');
				boolean rhsChk = ('a' <= item2.getNickname().charAt(0) && item2
						.getNickname().charAt(0) <= 'z')
						|| ('A' <= item2.getNickname().charAt(0) && item2.getNickname()
								.charAt(0) <= 'Z');
				if (lhsChk && rhsChk) {
					ret = comparePinyin(lhsSortKey, rhsSortKey);
				} else if (lhsChk && !rhsChk) {
					ret = -1;
				} else if (!lhsChk && rhsChk) {
					ret = 1;
				} else {
					// Neither nickname starts with a letter: compare the whole first syllable,
					// then the hex text of the first nickname char's code (for example 0x4E2D
					// gives "4e2d"), then the full sort key.
					if (comparePinyin(item1.getPinyinArray()[0], item2.getPinyinArray()[0]) == 0) {
						if (comparePinyin(
								Integer.toHexString(item1.getNickname().charAt(
										0)),
								Integer.toHexString(item2.getNickname().charAt(
										0))) == 0) {
							ret = comparePinyin(lhsSortKey, rhsSortKey);
						} else {
							ret = comparePinyin(
									Integer.toHexString(item1.getNickname()
											.charAt(0)),
									Integer.toHexString(item2.getNickname()
											.charAt(0)));
						}
					} else {
						ret = comparePinyin(item1.getPinyinArray()[0],
								item2.getPinyinArray()[0]);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Compares rank by rank up to the shorter length; if one string is a prefix of the other, the
	 * shorter sorts first, e.g. "ab" vs "abc" gives 2 - 3 = -1.
	 */
	private int comparePinyin(String a, String b) {
		int len1 = 0;
		int len2 = 0;
		int i = 0;

		char[] buf1 = a.toCharArray();
		char[] buf2 = b.toCharArray();

		len1 = buf1.length;
		len2 = buf2.length;

		int len = Math.min(len1, len2);

		for (; i < len + 0; i++) {
			char ch1 = buf1[i];
			char ch2 = buf2[i];

			ch1 = rankChar(ch1);
			ch2 = rankChar(ch2);

			if (ch1 != ch2) {

				return ch1 - ch2;

			}
		}
		return len1 - len2;
	}

	private char rankChar(char ch) {

		// letters of either case share one rank and sort before the ' '..'@' range
		if ('A' <= ch && ch <= 'Z') {
			// Case folding example: 'B' (66) becomes 33 and 'b' (98) also becomes 33, while '1'
			// (49) becomes 75 and chars outside these ranges keep their code.
			ch = (char) (ch - 33);
		} else if ('a' <= ch && ch <= 'z') {
			ch = (char) (ch - 65);
		} else if (' ' <= ch && ch <= '@') {
			ch = (char) (ch + 26);
		}

		return ch;
	}

}
