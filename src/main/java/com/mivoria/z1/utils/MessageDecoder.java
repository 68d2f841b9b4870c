package com.mivoria.z1.utils;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * json自定义解码类
 * 
 */
public class MessageDecoder extends ByteToMessageDecoder {

	@Override
	protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list) {

		// The mark lets an incomplete tail be put back into byteBuf.
		byteBuf.markReaderIndex();

		Log.d("收到消息","收到消息：MessageDecoder开始解析...");

		int leftLen = byteBuf.readableBytes();

		byte[] bytes = new byte[byteBuf.readableBytes()];

		byteBuf.readBytes(bytes);

		String msg = new String(bytes);

		List<String> list1 = split(msg);

		if (list1 == null) {
			return;
		}

		int consumed = 0;
		for (String s : list1) {
			// A piece not ending in ']' or '}', or with brackets still open, is the unfinished tail.
			// The reader index is moved to its first byte, so ByteToMessageDecoder keeps it for the
			// next call. The byte lengths of the pieces before it are used because they decode intact.
			if (!(s.charAt(s.length() - 1) == ']' || s.charAt(s.length() - 1) == '}') || !isBalanced(s)) {
				byteBuf.resetReaderIndex();
				byteBuf.skipBytes(consumed);
			} else {
				list.add(s);
			}
			consumed += s.getBytes().length;
		}
	}

	private boolean isBalanced(String s) {
		int depth = 0;
		boolean inQuote = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!inQuote) {
				if (c == '{' || c == '[') {
					depth++;
				} else if (c == '}' || c == ']') {
					depth--;
				}
			}
			if (c == '"') {
				inQuote = !inQuote;
			}
		}
		return depth == 0;
	}

	/**
	 * 按json JSONObject或JSONArray 为单位进行分割
	 *
	 * @param input
	 * @return
	 */
	public List<String> split(String input) {
		// Input not starting with '{' or '[' returns null, and decode then discards those bytes.
		if (input.charAt(0) != '{' && input.charAt(0) != '[')
			return null;
		char c;
		int startIndex = 0;
		// 标记双引号
		// 当遇到字符串中的括号时，不能做其他处理
		boolean oFlag = false;
		List<String> result = new ArrayList<String>(3);

		// 用于分隔 json 对象
		int flag = 0;

		for (int i = 0; i < input.length(); i++) {
			c = input.charAt(i);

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

			if (c == '"') {
				oFlag = !oFlag;
			}

			if (flag == 0) {
				result.add(input.substring(startIndex, i + 1));
				startIndex = i + 1;
			}
		}

		// Unlike JsonMessageDecoder.split, the unfinished tail is returned as the last element.
		// decode recognises it by its last character.
		if (startIndex != input.length())
			result.add(input.substring(startIndex));

		return result;
	}

	private void debugReadableMessage(ByteBuf byteBuf) {

		byteBuf.resetReaderIndex();

		byte[] bytes = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(bytes);

		String msg = new String(bytes);
		Log.d( "可读取消息：byte:{}", msg);

		byteBuf.resetReaderIndex();
	}

}
