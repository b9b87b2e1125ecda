package jp.quatenex.line.android.common.passlock;

/**
 * 暗証番号のコードを入力する Activity (TASK を切り替える場合用)
 */
public class InputPassActivityForNewTask extends InputPassActivity
{
}
