/*
 * Fills the operation screen's contact rows from a contact list reply with code 0 and state 1,
 * then refreshes the contact adapter.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.struct.ContactList

class ContactObserver(private val activity: CloudDeviceOperationActivity) : ApiResponseObserver<ContactList?>(activity) {
    override fun onSuccess(value: ContactList?) {
        if (value?.code == 0) {
            if (value.state != null && value.state == 1) {
                // Every row is cleared first, so a row with no contact in this reply shows empty.
                for (index in activity.mInfo.indices) {
                    activity.mInfo[index].value = ""
                    activity.mInfo[index].index = 0
                }

                var contact: Contact
                for (i in value.ret.indices) {
                    contact = value.ret[i]
                    // orderBy is 1-based: a contact with orderBy 2 goes to mInfo[1].
                    activity.mInfo[contact.orderBy!! - 1].value = contact.linkName
                    activity.mInfo[contact.orderBy!! - 1].index = contact.linkId!!
                }
                activity.mContactAdapter?.refresh(activity.mInfo)
            }
        }
    }

}
