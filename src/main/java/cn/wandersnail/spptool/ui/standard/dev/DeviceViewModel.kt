/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package cn.wandersnail.spptool.ui.standard.dev

import cn.wandersnail.spptool.ui.BaseViewModel

class DeviceViewModel: BaseViewModel() {

}
