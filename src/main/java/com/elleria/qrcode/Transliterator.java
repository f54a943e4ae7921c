package com.elleria.qrcode;

/**
 * Turns the Cyrillic letters of a text (Russian and Ukrainian) into Latin ones; every other
 * character stays as it is.
 */
public class Transliterator {
	private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяіїєґ";
	private static final String[] LATIN = { "a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "y",
			"k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "sch", "",
			"y", "", "e", "yu", "ya", "i", "yi", "ye", "g" };

	public static String transliterate(String text) {
		StringBuilder res = new StringBuilder();
		for (char c : text.toCharArray()) {
			int x = CYRILLIC.indexOf(Character.toLowerCase(c));
			if (x < 0) {
				res.append(c);
			} else if (Character.isUpperCase(c) && LATIN[x].length() > 0) {
				res.append(Character.toUpperCase(LATIN[x].charAt(0))).append(LATIN[x].substring(1));
			} else {
				res.append(LATIN[x]);
			}
		}
		return res.toString();
	}
}
