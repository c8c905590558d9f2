package payment9

import app.autopay.state.AutoPaymentScreenState
import pd.k_2

interface LimitsRepository {

    /**
     * Loads the auto payment screen state.
     * */
    fun getLimits(): k_2<AutoPaymentScreenState>
}
