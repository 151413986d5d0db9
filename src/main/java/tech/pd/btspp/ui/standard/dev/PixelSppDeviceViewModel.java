package tech.pd.btspp.ui.standard.dev;

import top.valvanix.spp.PixelSppBaseViewModel;

/**
 * 设备的ViewModel
 *
 */
public final class PixelSppDeviceViewModel extends PixelSppBaseViewModel {

}
