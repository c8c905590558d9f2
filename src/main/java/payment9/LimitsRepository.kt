package payment9

import app.autopay.state.AutoPaymentScreenState
import io.reactivex.rxjava3.core.Single

interface LimitsRepository {

    /**
     * Loads the auto payment screen state.
     * */
    fun getLimits(): Single<AutoPaymentScreenState>
}
