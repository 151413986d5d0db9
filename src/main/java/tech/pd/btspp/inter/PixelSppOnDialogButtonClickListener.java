/*
 * Dialog button callback that passes the clicked dialog and a caller-chosen value of type T.
 */
package tech.pd.btspp.inter;

import cn.wandersnail.widget.dialog.DefaultAlertDialog;

import androidx.annotation.NonNull;

/**
 * 对话框按钮点击
 *
 */
public interface PixelSppOnDialogButtonClickListener<T> {
  void onClick(@NonNull DefaultAlertDialog dialog, T t);
}
