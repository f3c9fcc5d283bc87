/*
 * Draws the logo centred in a full-width row. The whole row is the tap target for onBannerClick,
 * not only the image.
 */
package org.welnotor.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.welnotor.R

/**
 * Conference logo across the top of the app; a tap opens the welcome (dashboard) sheet.
 */
@Composable
fun TopBanner(
    onBannerClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so taps anywhere in the padded row count. The background
    // comes first, so it also covers the padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .clickable(onClick = onBannerClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fit scales the drawable into the 40 dp height without cropping or distortion. The app
        // name serves as its accessibility text.
        Image(
            painter = painterResource(R.drawable.egu_logo),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier.height(40.dp),
            contentScale = ContentScale.Fit,
        )
    }
}
