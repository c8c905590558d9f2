/*
 * Maps profile.model user data into the payer.data PayerData model; both PaymentInfoConverter and
 * TokenProfileConverter call toPayerProfile. It builds the fiscal contacts, the user profile with
 * its linked slave profiles through toSlaves, and the selectable fiscal contact options through
 * toContact.
 */
package app.mapper

import payer.data.ContactOptions
import payer.data.Contacts
import payer.data.LinkedProfile
import payer.data.PayerData
import payer.data.SelectableValue
import payer.data.UserProfile
import profile.model.SelectableValue as SelectableValue2
import profile.model.SlaveInfo
import profile.model.UserInfo

class ProfileConverter() {
    /**
     * A null payerData gives null. Inside it, fiscal and profile each become null when missing.
     */
    fun toPayerProfile(payerData: UserInfo?): PayerData? {
        return payerData?.let { profile ->
            PayerData(
                isAuthUser = profile.isAuthUser,
                fiscal = profile.fiscal?.let { it.run { Contacts(phone = it.phone, email = it.email) } },
                profile = profile.profile?.let {
                    UserProfile(
                        phone = it.phone,
                        title = it.title,
                        subTitle = it.subTitle,
                        type = it.type,
                        isPremiumActive = it.isPremiumActive,
                        image = it.image,
                        balance = it.balance,
                        slaves = toSlaves(it.slaves)
                    )
                },
                fiscalTools = profile.fiscalTools.let {
                    // fiscalTools is read with no null check, so ContactOptions is built every
                    // time; only its phone and email entries can be null.
                    it.run { ContactOptions(phone = toContact(it.phone), email = toContact(it.email)) }
                }
            )
        }
    }

    /**
     * A null slaves list stays null rather than becoming an empty list.
     */
    private fun toSlaves(slaves: List<SlaveInfo>?): List<LinkedProfile>? {
        return slaves?.map { slave ->
            LinkedProfile(
                phone = slave.phone,
                bill = slave.bill,
                title = slave.title,
                subTitle = slave.subTitle,
                type = slave.type,
                image = slave.image
            )
        }
    }

    /**
     * isSelected is parsed with Boolean.parseBoolean, so only "true" in any case gives true, and
     * null gives false.
     */
    private fun toContact(data: SelectableValue2?): SelectableValue? {
        return data?.let {
            SelectableValue(
                it.value,
                java.lang.Boolean.parseBoolean(it.isSelected)
            )
        }
    }
}
