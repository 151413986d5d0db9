/*
 * Shows a history of written values: a top bar with back and clear actions, a lazily built list
 * whose entries can be tapped or swiped away, and an empty-state image. Data comes in as a
 * nullable list and every user action goes out through the callbacks, so the screen keeps no state
 * of its own. HistoryItem draws each entry as a card with a small encoding tag above the value
 * text.
 */
package tech.pd.btspp.ui.standard.his

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.collections.emptyList

import tech.pd.btspp.R
import tech.pd.btspp.data.entity.PixelSppWriteHistory
import tech.pd.btspp.ui.compose.PixelSppSwipeToDeleteItem
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarAction

@Composable
private fun HistoryItem(
    history: PixelSppWriteHistory
) {
    // The outer Box sets a 56dp minimum height, and the card inside it sets 52dp after its 2dp top
    // padding, so each row has a small gap below its card.
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp)
    ) {
        Card(
            shape = RoundedCornerShape(2.dp),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 2.dp, end = 4.dp).heightIn(min = 52.dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Modifier order sets the tag's look: the first padding offsets the tag from the
                // card edge, the background fills only what follows, and the inner 4dp horizontal
                // padding widens the coloured area on each side of the text.
                Text(
                    text = history.encoding,
                    color = colorResource(R.color.white),
                    fontSize = 10.sp,
                    modifier = Modifier.padding(start = 6.dp, top = 2.dp)
                        .background(colorResource(R.color.favorite))
                        .padding(horizontal = 4.dp)
                )
                Text(
                    text = history.value,
                    color = colorResource(R.color.textColor),
                    fontSize = 13.sp,
                    modifier = Modifier.fillMaxWidth().padding(
                        start = 6.dp,
                        top = 4.dp,
                        end = 6.dp
                    )
                )
            }
        }
    }
}

@Composable
fun PixelSppHistoryScreen(
    list: List<PixelSppWriteHistory>?,
    onBack: () -> Unit,
    onClearAll: () -> Unit,
    onClickItem: (PixelSppWriteHistory) -> Unit,
    onDeleteItem: (PixelSppWriteHistory) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PixelSppTopBar(
            title = stringResource(R.string.history),
            onBack = onBack
        ) {
            PixelSppTopBarAction(
                text = stringResource(R.string.clear)
            ) {
                onClearAll()
            }
        }
        // weight(1f) gives this Box all the height left below the top bar, so the list scrolls
        // inside it and the empty image can be centred in it.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // A null list is treated as empty here, so no rows are drawn; the empty image
                // below still needs a non-null list.
                val currentList = list ?: emptyList()
                items(
                    count = currentList.size,
                    key = { index -> listOf(currentList[index].encoding, currentList[index].value) }
                ) { index ->
                    val item = currentList[index]
                    // Both lambdas capture the item read for this index, so a tap or swipe reports
                    // that entry to the caller.
                    PixelSppSwipeToDeleteItem(
                        onDelete = { onDeleteItem(item) },
                        onClick = { onClickItem(item) }
                    ) {
                        HistoryItem(item)
                    }
                }
            }
            // The image is drawn after the LazyColumn in the same Box, so it sits on top of the
            // empty list at the centre.
            if (list != null && list.isEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.load_empty),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).size(70.dp)
                )
            }
        }
    }
}
