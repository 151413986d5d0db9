package tech.pd.btspp.ui.basic

import kotlin.jvm.internal.Lambda

import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter

class ItemsIndexedContentTypeLambda(
            private val items: List<PixelSppRealtimeLogListAdapter.Item>
        ):Function1<Int, Any?>,Lambda<Any?>(1){
            /**
             * An out-of-range index still throws, and every item's content type is null.
             */
            override fun invoke(index: Int): Any? {
                items[index]
                return null
            }
        }
