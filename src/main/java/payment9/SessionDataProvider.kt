package payment9

import payment.model.ConfirmResult
import pd.Single

interface SessionDataProvider {
    fun getConfirmResult(): Single<ConfirmResult?>
}
