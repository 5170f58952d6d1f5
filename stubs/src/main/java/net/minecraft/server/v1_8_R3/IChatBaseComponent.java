// Stand-in (stubs/) for the server's internals: a chat component parsed from JSON by net.md-5:bungeecord-chat.
package net.minecraft.server.v1_8_R3;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public interface IChatBaseComponent {
	String getText();

	String getJson();

	class ChatSerializer {
		public static IChatBaseComponent a(String json) {
			String text = BaseComponent.toPlainText(ComponentSerializer.parse(json));
			return new IChatBaseComponent() {
				@Override
				public String getText() {
					return text;
				}

				@Override
				public String getJson() {
					return json;
				}
			};
		}
	}
}
