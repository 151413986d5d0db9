/*
 * Holds the state of a single-choice dialog: a fixed item list, an observable title and version
 * counter, and a click listener.
 */
package tech.pd.btspp.ui.common.dialog

import android.widget.AdapterView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import cn.wandersnail.commons.base.entity.CheckableEntity

import cn.wandersnail.commons.base.interfaces.IText as ChoiceData

/**
 * The items list is not Compose state, so changing an item's checked flag is not observed on its
 * own.
 */
class SingleChoiceState<T : ChoiceData>(
    val items: List<CheckableEntity<T>>
) {
    var title by mutableStateOf("")

    /**
     * Unlike items, writes to this counter are tracked by Compose.
     */
    var version by mutableStateOf(0)

    /**
     * This is a plain property, so assigning a listener does not trigger recomposition.
     */
    var onItemClickListener: AdapterView.OnItemClickListener? = null
}
