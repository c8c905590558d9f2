/*
 * Defines the state the refill init screen observes (errors, progress, load result) and the calls
 * it makes on start, init and close.
 */
package refill

import androidx.lifecycle.LiveData
import payment7.ErrorDomainModel
import app.progress.ProgressState

interface RefillInitViewModel {
    val errorMessage: LiveData<ErrorDomainModel>
    fun onInitRequested()
    fun onClose()
    val refillLoaded: LiveData<Boolean>
    val progressState: LiveData<ProgressState>

    fun onStart()
    val errorVisibility: LiveData<Boolean>

    val fullScreenError: LiveData<ErrorDomainModel>
}
