/*
 * Logs a worker in through the login screen and checks that the login leads to WorkerActivity. It
 * then starts that activity from the login's intent, with a canned community reply. workerHome
 * waits until the community's repair service is saved in prefs, so each test starts after the home
 * has applied it.
 */
package com.torrilor.icommunity.workeraccess

import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.kotlin.WorkerActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric

/** A worker logs in on the login screen and the worker home loads the community, as the app does. */
abstract class WorkerTestBase : BackendTestBase() {

    /**
     * [roleType] and [profile] (more fields of the user config) come with the login's user config, [services] with
     * the home's community reply (the repair service is on), [device] with the login's device reply (the SIP account).
     */
    fun workerHome(roleType: Int, profile: String = "", services: String = "", device: String = """{"code":0}"""): WorkerActivity {
        val home = logIn("""{"code":0,"state":1,"ret":{"user_flag":4,"roleType":$roleType$profile}}""", device = device)
        assertEquals(WorkerActivity::class.java.name, home.component!!.className)
        // The repair service is always enabled; extra services are appended inside conf.
        reply("GET api/v2/community/app", """{"code":0,"id":7,"name":"Garden","conf":{"repair":{"enabled":1}$services}}""")
        val screen = Robolectric.buildActivity(WorkerActivity::class.java, home).setup().get()
        waitUntil("the community's services") { prefs.getIntParam("repair_service") == 1 }
        return screen
    }
}
