/*
 * Event with a title, content and tag, created only through TextEventBuilder; build copies the
 * builder's current values into a new event.
 */
package com.welritro.event;

public class TextEvent extends BaseEvent{
	private String title;
	private String content;
	private String tag;

	private TextEvent(TextEventBuilder builder) {
		title = builder.title;
		content = builder.content;
		tag = builder.tag;
	}
	
	public static class TextEventBuilder {
		private String title;
		private String content;
		/**
		 * tag defaults to empty, while title and content stay null unless set.
		 */
		private String tag = "";

		public TextEventBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public TextEventBuilder setContent(String content) {
			this.content = content;
			return this;
		}
		
		public TextEventBuilder setTag(String tag) {
			this.tag = tag;
			return this;
		}
		
		public TextEvent build() {
			return new TextEvent(this);
		}
	}
}
