package tech.pd.btspp.ui.basic

import kotlin.jvm.internal.Lambda

import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter

class ItemsIndexedKeyLambda(
            private val key: (index: Int, item: PixelSppRealtimeLogListAdapter.Item) -> Any,
            private val items: List<PixelSppRealtimeLogListAdapter.Item>
        ):Function1<Int, Any>, Lambda<Any>(1){
            /**
             * Key for the item at index. An index outside items throws.
             */
            override fun invoke(index: Int): Any  = key(index, items[index])
        }
