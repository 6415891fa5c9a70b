package com.myapp.sdkproxy;

public final class R {

	private R() {
	}
	
	public static final class layout {
		public static final int _cms_help_activity = 0x7f070000;
		public static final int _cms_help_listview_item = 0x7f070001;
		public static final int _cms_privacy_activity = 0x7f070002;
		public static final int _protocol_activity = 0x7f070003;
		public static final int _protocol_activity_land = 0x7f070004;
		public static final int excode_dialog = 0x7f070008;

		private layout() {
		}
	}

	public static final class id {
		public static final int _cms_help_cancel_btn = 0x7f050000;
		public static final int _cms_help_close_btn = 0x7f050001;
		public static final int _cms_help_fl = 0x7f050002;
		public static final int _cms_help_inside_ll = 0x7f050003;
		public static final int _cms_help_listitem_tl = 0x7f050004;
		public static final int _cms_help_listitem_tv = 0x7f050005;
		public static final int _cms_help_listview = 0x7f050006;
		public static final int _cms_help_ll = 0x7f050007;
		public static final int _cms_help_middle_rl = 0x7f050008;
		public static final int _cms_help_rl = 0x7f050009;
		public static final int _cms_help_top_rl = 0x7f05000a;
		public static final int _cms_help_top_rll = 0x7f05000b;
		public static final int _cms_privacy_back_btn = 0x7f05000c;
		public static final int _cms_privacy_fl = 0x7f05000d;
		public static final int _cms_privacy_ll = 0x7f05000e;
		public static final int _cms_privacy_rl = 0x7f05000f;
		public static final int _cms_privacy_wv = 0x7f050010;
		public static final int _protocol_content = 0x7f050011;
		public static final int _protocol_content_1 = 0x7f050012;
		public static final int _protocol_content_2 = 0x7f050013;
		public static final int btn_protocol_agree = 0x7f050023;
		public static final int btn_protocol_cancel = 0x7f050024;
		public static final int btn_protocol_confirm = 0x7f050025;
		public static final int btn_protocol_disagree = 0x7f050026;
		public static final int excode = 0x7f05002e;
		public static final int excode_alert_dialog_button_left = 0x7f05002f;
		public static final int excode_alert_dialog_button_right = 0x7f050030;
		public static final int excode_alert_dialog_msg = 0x7f050031;
		public static final int excode_alert_dialog_title = 0x7f050032;
		public static final int protocol_content = 0x7f050043;
		public static final int protocol_title = 0x7f050044;

		private id() {
		}
	}
	public static final class drawable {
		public static final int _cms_help_b_email = 0x7f040001;
		public static final int _cms_help_b_qq = 0x7f040002;
		public static final int _cms_help_b_tel = 0x7f040003;
		public static final int _cms_help_diban = 0x7f040004;
		public static final int _cms_help_fanhui = 0x7f040005;
		public static final int _cms_help_x = 0x7f040006;
		public static final int _protocol_shape_bg = 0x7f040007;
		public static final int excode_btn = 0x7f04000a;
		public static final int excode_dialog_center_2 = 0x7f04000b;
		public static final int excode_dialog_new_bottom = 0x7f04000c;
		public static final int excode_dialog_new_top = 0x7f04000d;

		private drawable() {
		}
	}

	public static final class dimen {
		public static final int excode_alert_dialog_button_text_padding = 0x7f030009;
		public static final int excode_alert_dialog_button_text_size = 0x7f03000a;
		public static final int excode_alert_dialog_button_text_size_2 = 0x7f03000b;
		public static final int excode_alert_dialog_msg_text_padding = 0x7f03000c;
		public static final int excode_alert_dialog_msg_text_size = 0x7f03000d;
		public static final int excode_alert_dialog_title_text_size = 0x7f03000e;

		private dimen() {
		}
	}

	public static final class color {
		/**
		 * 下方背景颜色
		 */
		public static final int excode_alert_dialog_bottom_background = 0x7f020004;

		/**
		 * 按钮的文本颜色
		 */
		public static final int excode_alert_dialog_button_text_color = 0x7f020005;

		/**
		 * 背景颜色的默认值
		 */
		public static final int excode_alert_dialog_dialogbackground = 0x7f020006;

		/**
		 * 中间消息背景的颜色
		 */
		public static final int excode_alert_dialog_msg_background = 0x7f020007;

		/**
		 * 消息文本的颜色
		 */
		public static final int excode_alert_dialog_msg_text_color = 0x7f020008;

		/**
		 * 上方标题背景的颜色
		 */
		public static final int excode_alert_dialog_title_background = 0x7f020009;

		/**
		 * 标题文本的颜色
		 */
		public static final int excode_alert_dialog_title_text_color = 0x7f02000a;

		private color() {
		}
	}

}
