/*
 * Holds the state for a programme-group selection dialog and exposes it as one StateFlow. Creation
 * starts two coroutines: one records whether more than one group exists, and the other keeps the
 * committed selection in step with the stored category list. The dialog edits a temporary copy of
 * the selection. Submitting copies that list to the committed one and saves its ids.
 */
package org.welnotor.ui.sessions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.model.programme.ProgrammeGroup
import com.welnotor.meetings.domain.GetAppConfigurationUseCase
import com.welnotor.meetings.domain.GetTopLevelProgrammeCategoryUseCase
import com.welnotor.meetings.domain.HasSingleProgrammeGroupUseCase
import com.welnotor.meetings.domain.SaveTopLevelProgrammeCategoryUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SessionTabsViewModel(
  private val saveTopLevelProgrammeCategoryUseCase: SaveTopLevelProgrammeCategoryUseCase,
  private val getTopLevelProgrammeCategoryUseCase: GetTopLevelProgrammeCategoryUseCase,
  private val getAppConfigurationUseCase: GetAppConfigurationUseCase,
  private val hasSingleProgrammeGroupUseCase: HasSingleProgrammeGroupUseCase
) : ViewModel() {
  
  private val _uiData = MutableStateFlow(SessionTabsUIData())
  val uiData: StateFlow<SessionTabsUIData> get() = _uiData.asStateFlow()
  
  
  init {
    hasSingleProgrammeGroup()
    getTopLevelProgrammeGroup()
  }
  
  /**
   * Copies the committed selection into the temporary one on both opening and closing, so any
   * unsubmitted edits are dropped. With no argument, it closes the dialog.
   */
  fun togglePgSelectionDialog(state: Boolean = false) {
    viewModelScope.launch {
      _uiData.update {
        it.copy(
          programmeSelectionDialogVisibility = state,
          tempSelectedProgrammeGroups = it.selectedProgrammeGroups
        )
      }
    }
  }
  
  private fun getTopLevelProgrammeGroup() {
    viewModelScope.launch {
      // Collects for the life of the view model. Each emitted list closes the dialog and replaces
      // the committed selection.
      getTopLevelProgrammeCategoryUseCase.invoke().collect { pgList ->
        _uiData.update {
          it.copy(
            programmeSelectionDialogVisibility = false,
            selectedProgrammeGroups = pgList
          )
        }
      }
    }
  }
  
  private fun hasSingleProgrammeGroup() {
    viewModelScope.launch {
      _uiData.update {
        it.copy(shouldProgrammeSelectionOnTopBarBeVisible = !hasSingleProgrammeGroupUseCase())
      }
    }
  }
  
  fun updateTempProgrammeGroupsSelection(programmeGroup: ProgrammeGroup) {
    _uiData.update {
      // Toggles membership, so a group is only added when absent. For example, with temp [A],
      // passing A gives [] and passing B gives [A, B].
      if (_uiData.value.tempSelectedProgrammeGroups.contains(programmeGroup)) {
        it.copy(
          tempSelectedProgrammeGroups = it.tempSelectedProgrammeGroups - programmeGroup
        )
      } else {
        it.copy(
          tempSelectedProgrammeGroups = it.tempSelectedProgrammeGroups + programmeGroup
        )
      }
    }
  }
  
  /**
   * Reads the current value once, so the result does not update on its own.
   */
  fun checkBoxState(programmeGroup: ProgrammeGroup): Boolean {
    return _uiData.value.tempSelectedProgrammeGroups.contains(programmeGroup)
  }
  
  fun submitProgrammeGroupSelection() {
    _uiData.update {
      it.copy(
        selectedProgrammeGroups = it.tempSelectedProgrammeGroups
      )
    }
    // The ids are read after the update, so they match the newly committed list.
    val pgIds = _uiData.value.selectedProgrammeGroups.map { it.id }
    saveSelectedProgrammeCategory(pgIds)
  }
  
  /**
   * Clears only the temporary list. The committed selection stays unchanged until submit.
   */
  fun emptyPgList() {
    _uiData.update {
      it.copy(
        tempSelectedProgrammeGroups = emptyList()
      )
    }
  }
  
  private fun saveSelectedProgrammeCategory(programmeGroupIds: List<String>) {
    viewModelScope.launch {
      saveTopLevelProgrammeCategoryUseCase(programmeGroupIds)
    }
  }
}
