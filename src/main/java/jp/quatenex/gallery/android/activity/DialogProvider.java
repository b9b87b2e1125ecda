/*
 * Lets an object supply its own dialog through a single method that builds and returns one on
 * request.
 */
package jp.quatenex.gallery.android.activity;

import android.app.Dialog;

public interface DialogProvider
{
  Dialog createDialog();
}
