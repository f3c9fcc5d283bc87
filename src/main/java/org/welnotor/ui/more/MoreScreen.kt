/*
 * Shows the More tab as a scaffold. Its body is the configured navigation list whenever items are
 * known or loading has succeeded; otherwise it shows an error with retry or a loading indicator.
 * Each row draws a Font Awesome glyph and a label and reports taps to one handler. That handler
 * checks the item's restriction against the login state held by the view model and then routes by
 * item id, either to the login sheet or to the nested graph.
 */
package org.welnotor.ui.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welnotor.meetings.data.model.config.AppConfigNavigation

import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.components.IconFontAwesome

/**
 * The More tab: the configured navigation items with their icons. A tap hands the item's id to
 * onNavigateToNestedGraph; a restricted item asks for the login sheet while no user is logged in.
 */
@Composable
fun MoreScreen(
    onNavigateToNestedGraph: (String) -> Unit,
    openLoginSheet: (String) -> Unit,
    viewModel: MoreViewModel = getViewModel(),
) {
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            CustomTopAppBar(title = stringResource(R.string.nav_item_more))
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // Branch order: after a success, an empty list still takes the first branch and shows
            // an empty tab rather than the spinner, and items known from before keep showing
            // during a reload.
            when {
                // Stale items known before an error are still shown.
                uiData.navigationItems.isNotEmpty() || uiData.loading == ContentState.SUCCESS -> MoreScreenLoaded(
                    navigationItems = uiData.navigationItems,
                    onItemClick = { item ->
                        if (item.isRestricted && !uiData.isUserLoggedIn) {
                            // isUserLoggedIn is read when the tap happens, from the uiData of the
                            // latest composition; the item's id goes along so the caller knows
                            // which item was asked for.
                            openLoginSheet(item.id)
                        } else {
                            onNavigateToNestedGraph(item.id)
                        }
                    },
                )

                uiData.loading == ContentState.ERROR -> GenericError { viewModel.retryData() }

                else -> GenericLoading()
            }
        }
    }
}

@Composable
fun MoreScreenLoaded(
    navigationItems: List<AppConfigNavigation>,
    onItemClick: (AppConfigNavigation) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // One divider follows every row, the last one included.
        items(navigationItems) { item ->
            MoreItem(item = item, onItemClick = onItemClick)
            DefaultDivider(Modifier.padding(horizontal = 16.dp))
        }
    }
}

/**
 * One row: the item's Font Awesome icon and its label.
 */
@Composable
fun MoreItem(
    item: AppConfigNavigation,
    onItemClick: (AppConfigNavigation) -> Unit,
) {
    // The click area covers the whole row, padding included, because clickable is applied before
    // padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onItemClick(item) }
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 32 dp slot keeps every label at the same start position, whatever the glyph's
        // width.
        IconFontAwesome(
            unicode = item.faUnicode,
            modifier = Modifier.width(32.dp),
            fontSize = 18.sp,
            color = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = item.label,
            modifier = Modifier.padding(start = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
