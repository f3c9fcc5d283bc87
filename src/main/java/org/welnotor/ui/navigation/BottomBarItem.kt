package org.welnotor.ui.navigation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.welnotor.ui.components.IconFontAwesome

/**
 * The tab's Font Awesome icon; its colour comes from the NavigationBarItem colours.
 */
@Composable
fun bottomBarIcon(navItem: BottomSheetNavigationRoutes, selected: Boolean) {
    IconFontAwesome(
        unicode = navItem.faIconUnicode,
        fontSize = 20.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Light,
    )
}

/**
 * The tab's title, bold while the tab is selected.
 */
@Composable
fun bottomBarLabel(navItem: BottomSheetNavigationRoutes, selected: Boolean) {
    Text(
        text = stringResource(navItem.title),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
    )
}
