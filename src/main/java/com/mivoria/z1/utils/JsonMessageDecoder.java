/*
 * Netty decoder that cuts a byte stream into top-level JSON object or array texts and passes each
 * one on as a trimmed String. Bytes are decoded with the platform charset, and the bytes of a
 * cut-off character stay in the buffer. A value cut off at the end of a read is kept in lastMsg
 * and put in front of the next read's text. Because lastMsg and the charset decoder hold state,
 * one instance serves one channel.
 */
package com.mivoria.z1.utils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

/**
 * json自定义解码类
 * 
 */
public class JsonMessageDecoder extends ByteToMessageDecoder {

	/**
	 * Unfinished tail text from the previous decode; empty when nothing is pending.
	 */
	private String lastMsg = "";

	private final CharsetDecoder charsetDecoder = Charset.defaultCharset().newDecoder()
			.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);

	@Override
	protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) {

		byteBuf.markReaderIndex();

		// All readable bytes are consumed except an incomplete trailing character, which stays in
		// byteBuf. Partial JSON text is carried in lastMsg.
		byte[] bytes = new byte[byteBuf.readableBytes()];

		byteBuf.readBytes(bytes);

		ByteBuffer in = ByteBuffer.wrap(bytes);
		// Sized for the worst case of chars per byte plus one, so the decode cannot run out of
		// output space.
		CharBuffer out = CharBuffer.allocate((int) Math.ceil(bytes.length * (double) charsetDecoder.maxCharsPerByte()) + 1);
		// With endOfInput false the bytes of a cut-off character stay unread in in, and the next
		// line moves the reader index back by that count so they are read again next time.
		charsetDecoder.decode(in, out, false);
		byteBuf.readerIndex(byteBuf.readerIndex() - in.remaining());
		out.flip();
		String msg = out.toString();

		if (!lastMsg.isEmpty()){
			msg = lastMsg + msg;
			lastMsg = "";
		}

		// Leading whitespace is stripped so split's first-character check sees the bracket; text
		// that then starts with anything else makes split return null and is dropped.
		msg = msg.replaceFirst("^\\s+", "");
		JsonSplitRet jsonSpltRet = split(msg);
		if (jsonSpltRet == null) {
			return;
		}

		List<String> list1 = jsonSpltRet.getMessages();

		for (String s : list1) {
			s = s.trim();
			if (s.length() == 0)
				continue;
			list.add(s);
		}
	}

	/**
	 * 按json JSONObject或JSONArray 为单位进行分割
	 *
	 * 如果最后一条消息断掉了，则缓存起来
	 *
	 * @return
	 */
	public JsonSplitRet split(String input) {
		if (input == null || input.length() == 0
				|| (input.charAt(0) != '{' && input.charAt(0) != '['))
			return null;

		StringBuilder buffer = new StringBuilder();
		JsonSplitRet ret = new JsonSplitRet();

		char c;
		int startIndex = 0;
		// 标记双引号
		// 当遇到字符串中的括号时，不能做其他处理
		boolean oFlag = false;
		boolean escaped = false;

		// 用于分隔 json 对象
		int flag = 0;

		for (int i = 0; i < input.length(); i++) {
			c = input.charAt(i);
			buffer.append(c);
			if (!oFlag) {// 引号外面才计数
				switch (c) {
					case '{':
						flag++;
						break;
					case '}':
						flag--;
						break;
					case '[':
						flag++;
						break;
					case ']':
						flag--;
						break;
				}
			}

			// A backslash inside a string means the next character cannot end the string.
			if (escaped) {
				escaped = false;
			} else if (oFlag && c == '\\') {
				escaped = true;
			} else if (c == '"') {
				oFlag = !oFlag;
			}

			// Depth zero closes a piece. For example, {"a":1}[2]{"b" yields {"a":1} and [2],
			// leaves {"b" in lastMsg and sets breakIndex to 10. A character between values also
			// closes at depth zero as its own piece, and decode drops it if it is whitespace.
			if (flag == 0) {
				String msg = input.substring(startIndex, i + 1);
				ret.getMessages().add(msg);
				buffer.delete(0, buffer.length());
				startIndex = i + 1;
			}
		}

		if (startIndex != input.length()){
			ret.setBreakIndex(startIndex);
			lastMsg = buffer.toString();
		}

		return ret;
	}

	private void debugReadableMessage(ByteBuf byteBuf) {

		byteBuf.resetReaderIndex();
		byte[] bytes = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(bytes);
		byteBuf.resetReaderIndex();
	}

	class JsonSplitRet {
		List<String> messages = new ArrayList<>(3);
		private Integer breakIndex;

		public List<String> getMessages() {
			return messages == null ? new ArrayList<>() : messages;
		}

		public void setMessages(List<String> messages) {
			this.messages = messages;
		}

		public Integer getBreakIndex() {
			return breakIndex;
		}

		public void setBreakIndex(Integer breakIndex) {
			this.breakIndex = breakIndex;
		}
	}
}
