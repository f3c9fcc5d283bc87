/*
 * Shows the details of one floor plan and starts its PDF download. FloorPlanDetailScreen reads the
 * view model's UI state and gathers the Android objects the download needs. It then hands
 * everything to FloorPlanDetailScreenStateless, which holds no state of its own. That composable
 * picks a loading view, an error view or the downloader from the content state.
 */
package org.welnotor.ui.floorplandetails

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.work.WorkManager
import com.welnotor.meetings.data.model.floorplan.FloorPlan
import kotlinx.coroutines.CoroutineScope
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.floorplandetails.composables.PdfDownloader
import org.welnotor.ui.floorplandetails.composables.RequestPermissionThenShowContent
import org.koin.androidx.compose.getViewModel

@Composable
fun FloorPlanDetailScreen(
    onNavigateBack: () -> Unit,
    viewModel: FloorPlanDetailViewModel = getViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each read of state.value below
    // ties recomposition to new emissions.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val workManager = WorkManager.getInstance(context)
    // The scope is bound to this composition and is cancelled once the screen leaves it, so work
    // launched by the downloader does not outlive the screen.
    val coroutineScope = rememberCoroutineScope()

    FloorPlanDetailScreenStateless(
        floorPlan = state.value.floorPlan,
        downloadFile = state.value.downloadFile,
        context = context,
        coroutineScope = coroutineScope,
        lifecycleOwner = lifecycleOwner,
        workManager = workManager,
        contentState = state.value.contentState,
        onNavigateBack = onNavigateBack,
    )
}

/**
 * Everything arrives as parameters, so this composable can be called with fixed values and no view
 * model.
 */
@Composable
fun FloorPlanDetailScreenStateless(
    floorPlan: FloorPlan? = null,
    downloadFile: DownloadFile? = null,
    context: Context,
    coroutineScope: CoroutineScope,
    lifecycleOwner: LifecycleOwner,
    workManager: WorkManager,
    contentState: ContentState,
    onNavigateBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = floorPlan?.name ?: "",
                onNavigateBack = onNavigateBack,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            when (contentState) {
                ContentState.LOADING -> {
                    GenericLoading()
                }

                ContentState.ERROR -> {
                    GenericError()
                }

                ContentState.SUCCESS -> {
                    // Without a download URL there is nothing to show
                    if (downloadFile?.url != null) {
                        // PdfDownloader is passed as the content lambda, so it is composed only
                        // when the permission wrapper invokes that lambda.
                        RequestPermissionThenShowContent {
                            PdfDownloader(
                                context,
                                coroutineScope,
                                downloadFile,
                                lifecycleOwner,
                                workManager,
                            )
                        }
                    } else {
                        // A SUCCESS state whose downloadFile or url is null shows the same view as
                        // ERROR.
                        GenericError()
                    }
                }

                else -> Unit
            }
        }
    }
}
