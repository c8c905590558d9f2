package payment9

import payment3.TopUpLewisInfo
import pd.k_2

interface LewisInfoRepository {
    fun fetchLewisInfo(lewisInfo: TopUpLewisInfo): k_2<TopUpLewisInfo>
}
