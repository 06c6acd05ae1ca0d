package com.bytedance.praisedialoglib;

public final class R {
	private R() {}

	public static final class attr {
		private attr() {}

		public static final int clickableBackground = 0x7f0400ad;
		public static final int listChoiceIndicatorMultiple = 0x7f040244;
		public static final int listChoiceIndicatorSingle = 0x7f040246;
	}
	public static final class color {
		private color() {}

		public static final int black = 0x7f060029;
		public static final int blue = 0x7f06002b;
		public static final int market_feedback_dialog_bg = 0x7f0600f9;
		public static final int market_feedback_divider_color = 0x7f0600fa;
		public static final int market_feedback_good_bg = 0x7f0600fb;
		public static final int market_feedback_title_color = 0x7f0600fc;
		public static final int pink = 0x7f060155;
		public static final int transparent = 0x7f060180;
		public static final int white = 0x7f060198;
	}
	public static final class drawable {
		private drawable() {}

		public static final int ic_praise_dialog_close = 0x7f0800b5;
		public static final int ic_praise_good = 0x7f0800b6;
		public static final int praise_custom_dialog_bg = 0x7f08012a;
		public static final int praise_dialog_bg = 0x7f08012b;
		public static final int praise_dialog_feedback_bg = 0x7f08012c;
		public static final int praise_dialog_praise_bg = 0x7f08012d;
	}
	public static final class id {
		private id() {}

		public static final int dialog_container = 0x7f0900df;
		public static final int market_feedback_bottom_layout = 0x7f090184;
		public static final int market_feedback_dialog_center = 0x7f090185;
		public static final int market_feedback_dialog_close = 0x7f090186;
		public static final int market_feedback_dialog_tips = 0x7f090187;
		public static final int market_feedback_dialog_title = 0x7f090188;
		public static final int market_feedback_divider = 0x7f090189;
		public static final int tv_market_feedback_dialog_complaint = 0x7f0902be;
		public static final int tv_market_feedback_dialog_praise = 0x7f0902bf;
	}
	public static final class layout {
		private layout() {}

		public static final int praise_dialog = 0x7f0c00b9;
	}
	public static final class string {
		private string() {}

		public static final int app_name = 0x7f110045;
		public static final int praise_dialog_complaint = 0x7f110228;
		public static final int praise_dialog_praise = 0x7f110229;
		public static final int praise_dialog_tips = 0x7f11022a;
		public static final int praise_dialog_title = 0x7f11022b;
	}
	public static final class style {
		private style() {}

		public static final int Praise_Dialog_Alert = 0x7f120114;
	}
}
