package tech.pd.btspp.inter;

import cn.wandersnail.widget.dialog.h_2;

import annotations.NonNull2;

/**
 * 对话框按钮点击
 *
 */
public interface PixelSppOnDialogButtonClickListener<T> {
  /**
   * Receives the dialog whose button was pressed, together with a value of type T.
   */
  void onClick(@NonNull2 h_2 dialog, T t);
}
