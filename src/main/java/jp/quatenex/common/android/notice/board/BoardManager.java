package jp.quatenex.common.android.notice.board;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import unnamed.BoardInfo;
import unnamed.LineConfig;
import unnamed.PreferenceStore;

/*
 * 1. 외부로 노출되는 API를 제공한다.
 *
 * 2. Board 데이터를 관리한다.
 *
 * 3. 카테고리별 읽음 처리를 한다. 
 *
 */
final public class BoardManager {

	private static Map boards;

	public static void register(BoardInfo board) {
		if (board == null)
			return;

		getBoards().put(board.category, board);
	}

	public static BoardInfo getBoard(String category) {
		BoardInfo board = (BoardInfo) getBoards().get(category);
		if (board == null)
			board = new BoardInfo(category);

		return board;
	}

	public static void openBoardList(String category) {
		long lastBoardRequestTimeStamp = PreferenceStore.getLong("board_request_timestamp_" + category);
		Context context = LineConfig.getContext();

		Intent intent = new Intent(LineConfig.getContext(), BoardConfig.getActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("openType", 0);
		intent.putExtra("category", category);
		intent.putExtra("timestamp", lastBoardRequestTimeStamp);

		context.startActivity(intent);

		markRead(category);
	}

	public static void openDocument(String category, String documentId) {
		Context context = LineConfig.getContext();

		Intent intent = new Intent(LineConfig.getContext(), BoardConfig.getActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("openType", 1);
		intent.putExtra("category", category);
		intent.putExtra("documentId", documentId);

		context.startActivity(intent);

		markRead(category);
	}

	private static void markRead(String category) {
		PreferenceStore.putLong("board_request_timestamp_" + category, System.currentTimeMillis());
		PreferenceStore.putInt("new_document_count_" + category, 0);
	}

	private static Map getBoards() {
		if (boards == null)
			boards = new HashMap();

		return boards;
	}
}
