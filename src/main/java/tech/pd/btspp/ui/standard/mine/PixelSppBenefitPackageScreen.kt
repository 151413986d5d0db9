/*
 * Renders a screen listing benefit packages, with a loading spinner and an empty-state hint.
 * PixelSppBenefitPackageScreen lays out a top bar above a lazy list. The list builds one
 * BenefitPackageItem card per package. Each card shows the package's name, its two formatted times
 * and its action buttons. A button's click goes to the screen-level callback together with that
 * card's package, so the caller decides what consuming or transferring does.
 */
package tech.pd.btspp.ui.standard.mine

import android.widget.ProgressBar
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import cn.wandersnail.internal.api.entity.resp.BenefitPackage
import java.text.SimpleDateFormat
import java.util.Locale
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppStrokeButton
import tech.pd.btspp.ui.compose.PixelSppTopBar

/**
 * Display labels; the two time prefixes are joined directly to the formatted time with no
 * separator added.
 */
private const val TITLE = "权益包"
private const val NO_DATA = "暂无权益包"
private const val CONSUME = "使用"
private const val TRANSFER = "赠送"
private const val CREATE_TIME_PREFIX = "发送时间："
private const val EXPIRE_TIME_PREFIX = "过期时间："

/**
 * Shared by the card's shadow and clip so the drawn shadow matches the clipped corners.
 */
private val CARD_SHAPE = RoundedCornerShape(6.dp)
private val ACTION_BUTTON_HEIGHT = 30.dp

// 标题右侧为操作按钮列预留的宽度，避免长标题盖住右侧按钮。
private val TITLE_END_RESERVE = 82.dp

/**
 * Outlined pill button in the given color; when pressed it fills with that color and the text
 * turns white.
 */
@Composable
private fun ActionButton(
        text: String,
        color: Color,
        onClick: () -> Unit,
) {
    // Corner radius is half the 30dp height (15dp), which rounds the ends into a full semicircle.
    PixelSppStrokeButton(
            text = text,
            onClick = onClick,
            height = ACTION_BUTTON_HEIGHT,
            cornerRadius = ACTION_BUTTON_HEIGHT / 2,
            backgroundColor = Color.Transparent,
            textColor = color,
            borderColor = color,
            pressedBackgroundColor = color,
            pressedTextColor = Color.White
    )
}

@Composable
internal fun BenefitPackageItem(
        bp: BenefitPackage,
        isFirst: Boolean,
        isLast: Boolean,
        onConsume: () -> Unit,
        onTransfer: () -> Unit,
) {
    // remember keeps one formatter per item across recompositions instead of building a new one on
    // every pass.
    val dateFormat = remember { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) }
    // Only the first card gets 6dp of extra top space and only the last gets 4dp of extra bottom
    // space; a lone item gets both.
    Column(
            modifier =
                    Modifier.fillMaxWidth()
                            .padding(top = if (isFirst) 6.dp else 0.dp, bottom = if (isLast) 4.dp else 0.dp)
    ) {
        // Modifier order matters: the outer 10dp padding comes before shadow so the shadow draws
        // inside that margin, and the bottom 12dp padding after background stays inside the white
        // card.
        Box(
                modifier =
                        Modifier.fillMaxWidth()
                                .padding(start = 10.dp, top = 4.dp, end = 10.dp)
                                .shadow(3.dp, CARD_SHAPE)
                                .clip(CARD_SHAPE)
                                .background(Color.White)
                                .padding(bottom = 12.dp),
                contentAlignment = Alignment.TopStart,
        ) {
            Column(
                    modifier =
                            Modifier.fillMaxWidth()
                                    .padding(start = 16.dp, top = 16.dp)
            ) {
                // A null name shows as empty text; the end padding keeps long names from running
                // under the top-end button column.
                Text(
                        text = bp.name ?: "",
                        modifier = Modifier.padding(end = TITLE_END_RESERVE),
                        color = colorResource(AppResources.ColorIds.black),
                        fontSize = 16.sp,
                )
                Text(
                        text = CREATE_TIME_PREFIX + formatTime(dateFormat, bp.createTime),
                        modifier = Modifier.padding(top = 12.dp),
                        color = colorResource(AppResources.ColorIds.subTextColor),
                        fontSize = 12.sp,
                )
                Text(
                        text = EXPIRE_TIME_PREFIX + formatTime(dateFormat, bp.expireTime),
                        modifier = Modifier.padding(top = 1.dp),
                        color = colorResource(AppResources.ColorIds.subTextColor),
                        fontSize = 12.sp,
                )
            }
            // Overlaid on the text column at the card's top-end corner rather than placed beside
            // it, hence the title reserve.
            Column(
                    modifier =
                            Modifier.align(Alignment.TopEnd)
                                    .padding(top = 16.dp, end = 14.dp)
            ) {
                ActionButton(CONSUME, colorResource(AppResources.ColorIds.colorPrimaryBlue), onConsume)
                // canTransfer is nullable, so null is treated like false and hides both the spacer
                // and the transfer button.
                if (bp.canTransfer == true) {
                    Spacer(modifier = Modifier.height(8.dp))
                    ActionButton(TRANSFER, colorResource(AppResources.ColorIds.favorite), onTransfer)
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
    }
}

@Composable
private fun EmptyHint(modifier: Modifier = Modifier) {
    // Shifted 40dp upward from wherever its caller aligns it.
    Column(modifier = modifier.offset(y = -40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
                painter = painterResource(AppResources.DrawableIds.load_empty),
                contentDescription = null,
                modifier = Modifier.size(70.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = NO_DATA, color = colorResource(AppResources.ColorIds.subTextColor), fontSize = 14.sp)
    }
}

@Composable
fun PixelSppBenefitPackageScreen(
        packages: List<BenefitPackage>,
        isLoading: Boolean,
        onConsume: (BenefitPackage) -> Unit,
        onTransfer: (BenefitPackage) -> Unit,
        onBack: () -> Unit,
) {
    // The outer Box lets the empty hint be centred over the whole screen, top bar included, not
    // just the list area.
    Box(Modifier.fillMaxSize().background(colorResource(AppResources.ColorIds.white)), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize()) {
            PixelSppTopBar(title = TITLE, onBack = onBack)
            // weight(1f) gives the list all the height left below the top bar.
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Each callback closes over its own bp, so a click reports the package of the
                    // card that was pressed.
                    itemsIndexed(packages) { index, bp ->
                        BenefitPackageItem(
                            bp = bp,
                            isFirst = index == 0,
                            isLast = index == packages.lastIndex,
                            onConsume = { onConsume(bp) },
                            onTransfer = { onTransfer(bp) }
                        )
                    }
                }
                if (isLoading) {
                    // Wraps a platform ProgressBar, created by the factory when the view is first
                    // added; it overlays the list 40dp from the top, so any rows already loaded
                    // stay visible beneath it.
                    AndroidView(
                            factory = { ProgressBar(it) },
                            modifier = Modifier.align(Alignment.TopCenter).padding(top = 40.dp).size(30.dp)
                    )
                }
            }
        }
        // The hint appears only once loading has finished and the list is still empty.
        if (!isLoading && packages.isEmpty()) {
            EmptyHint(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * DateFormat.format(Object) accepts a Date or a Number taken as epoch milliseconds; any other type
 * throws IllegalArgumentException.
 */
private fun formatTime(dateFormat: SimpleDateFormat, time: Any?): String {
    // A missing time yields an empty string, leaving just the prefix visible.
    if (time == null) return ""
    return dateFormat.format(time)
}
