/*
 * Contract for loading Lewis top-up details asynchronously.
 */
package payment9

import payment3.TopUpLewisInfo
import io.reactivex.rxjava3.core.Single

interface LewisInfoRepository {
    fun fetchLewisInfo(lewisInfo: TopUpLewisInfo): Single<TopUpLewisInfo>
}
