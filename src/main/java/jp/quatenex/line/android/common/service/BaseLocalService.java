package jp.quatenex.line.android.common.service;

import android.app.Service;

/**
 * アプリ内部通信用Serviceのベースクラス.
 */
public abstract class BaseLocalService extends Service
{
}
