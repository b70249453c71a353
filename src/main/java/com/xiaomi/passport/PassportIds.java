/*
 * Provides attribute ID arrays for four styleables (account authenticator, alert dialog, alphabet
 * fast indexer and window), int indexes into those arrays, and aliases of five R.id view IDs. Each
 * group of index constants covers positions 0 to length-1 of its own array exactly once: 6, 3, 12
 * and 9 entries. An index has meaning only against its own array. If the entries in an array are
 * reordered, the numbers assigned to its indexes must change with them.
 */
package com.xiaomi.passport;

// Styleable attribute arrays and the indexes into them
public final class PassportIds {
	/**
	 * Six entries, read through the Passport_AccountAuthenticator_* indexes 0 to 5.
	 */
	public static final int[] Passport_AccountAuthenticator = { 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008 };
	public static final int[] Passport_AlertDialog = { 2130772009, 2130772010, 2130772011 };
	public static final int[] Passport_AlphabetFastIndexer = { 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023 };
	public static final int[] Passport_Window = { 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032 };
	public static final int Passport_AccountAuthenticator_accountType = 0;
	public static final int Passport_AccountAuthenticator_label = 1;
	public static final int Passport_AccountAuthenticator_icon = 2;
	public static final int Passport_AccountAuthenticator_smallIcon = 3;
	public static final int Passport_AccountAuthenticator_accountPreferences = 4;
	public static final int Passport_AccountAuthenticator_customTokens = 5;
	/**
	 * These are listed out of numeric order: layout is 0, progressLayout is 1 and
	 * horizontalProgressLayout is 2, which together cover the three-entry array.
	 */
	public static final int Passport_AlertDialog_horizontalProgressLayout = 2;
	public static final int Passport_AlertDialog_layout = 0;
	public static final int Passport_AlertDialog_progressLayout = 1;
	public static final int Passport_AlphabetFastIndexer_indexerTable = 0;
	public static final int Passport_AlphabetFastIndexer_indexerTextSize = 1;
	public static final int Passport_AlphabetFastIndexer_indexerTextColor = 2;
	public static final int Passport_AlphabetFastIndexer_indexerTextActivatedColor = 3;
	public static final int Passport_AlphabetFastIndexer_indexerTextHighlightColor = 4;
	public static final int Passport_AlphabetFastIndexer_indexerTextHighligtBackground = 5;
	public static final int Passport_AlphabetFastIndexer_indexerBackground = 6;
	public static final int Passport_AlphabetFastIndexer_overlayBackground = 7;
	public static final int Passport_AlphabetFastIndexer_overlayMarginLeft = 8;
	public static final int Passport_AlphabetFastIndexer_overlayMarginTop = 9;
	public static final int Passport_AlphabetFastIndexer_overlayTextSize = 10;
	public static final int Passport_AlphabetFastIndexer_overlayTextColor = 11;
	public static final int Passport_Window_windowFixedWidthMajor = 0;
	public static final int Passport_Window_windowFixedHeightMinor = 1;
	public static final int Passport_Window_windowFixedWidthMinor = 2;
	public static final int Passport_Window_windowFixedHeightMajor = 3;

	/**
	 * The max-size indexes interleave: WidthMinor is 4, WidthMajor 5, HeightMinor 6 and
	 * HeightMajor 7. windowTranslucentStatus at 8 is the last slot of the nine-entry
	 * Passport_Window array.
	 */
	public static final int Passport_Window_windowMaxWidthMinor = 4;
	public static final int Passport_Window_windowMaxHeightMinor = 6;
	public static final int Passport_Window_windowMaxWidthMajor = 5;
	public static final int Passport_Window_windowMaxHeightMajor = 7;
	public static final int Passport_Window_windowTranslucentStatus = 8;

	// Views of the register screen's error buttons and registered-account hint
	public static final int error_login_button = R.id.error_login_button;
	/**
	 * Each alias holds the same int as the R.id field it names.
	 */
	public static final int error_register_button = R.id.error_register_button;
	public static final int error_dismiss_button = R.id.error_dismiss_button;
	public static final int register_hint_text = R.id.register_hint_text;
	public static final int hint_login_button = R.id.hint_login_button;
	
	public PassportIds() {
	}
}
