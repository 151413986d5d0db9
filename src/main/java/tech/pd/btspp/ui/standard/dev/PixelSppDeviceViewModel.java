package tech.pd.btspp.ui.standard.dev;

import cn.wandersnail.internal.uicommon.BaseViewModel;

/**
 * 设备的ViewModel
 *
 */
public final class PixelSppDeviceViewModel extends BaseViewModel {

}
