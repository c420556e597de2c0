/*
 * Exercises the scene list, the scene editor and its save through the scene gateway, whose
 * requests use keys starting with "rpc" instead of a REST path. editScreen hands a locally built
 * Scene to the editor through page_data, and scene builds it with or without one delay task.
 * Saving without tasks is refused locally with no request, while a saved scene is checked both by
 * the limit toast from code 23 and by the body sent.
 */
package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.SceneHandleActivity
import com.torrilor.icommunity.kotlin.SceneManagementActivity
import com.torrilor.icommunity.kotlin.SceneTaskOPTActivity
import com.torrilor.icommunity.kotlin.struct.Scene
import com.torrilor.icommunity.kotlin.struct.SceneDelay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J68 scenes: a listed scene opens for editing; its add-task row opens the action/delay choice; a scene is saved through the scene gateway; no task and the scene limit (code 23) are told. */
@RunWith(RobolectricTestRunner::class)
class SceneTest : BackendTestBase() {

    /**
     * The scene travels as a serializable page_data extra, the same extra the list puts into its
     * launch Intent.
     */
    private fun editScreen(scene: Scene) = Robolectric.buildActivity(SceneHandleActivity::class.java,
        Intent(app, SceneHandleActivity::class.java).putExtra("page_data", scene)).setup().get()

    /**
     * Scene 3 belongs to u1 and is named Morning. With withTask it gets one delay task of "00:05",
     * which appears as the editor's first task row.
     */
    private fun scene(withTask: Boolean) = Scene().apply {
        id = 3
        user_id = "u1"
        info.name = "Morning"
        if (withTask) action.add(SceneDelay("00:05"))
    }

    @Test
    fun aListedSceneOpensForEditing() {
        prefs.saveParam("user_id", "u1")
        // The listed scene belongs to u1, the same user id saved in prefs just above.
        reply("rpc GET scene", """{"code":0,"total":1,"scenes":[{"id":3,"user_id":"u1","info":{"name":"Morning","image":0},"action":[{"delay":"00:05"}]}]}""")
        val screen = Robolectric.buildActivity(SceneManagementActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the scene") { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Morning", row.findViewById<TextView>(R.id.device_name).text.toString())
        // The tap goes to the row's device_content area. The launch Intent must carry the same
        // scene, id 3.
        tap(row.findViewById(R.id.device_content))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SceneHandleActivity::class.java.name, next.component!!.className)
        assertEquals(3, (next.getSerializableExtra("page_data") as Scene).id)
    }

    @Test
    fun aSceneWithoutTasksIsNotSent() {
        val screen = editScreen(scene(withTask = false))
        val addTask = screen.findViewById<android.view.View>(R.id.addTaskLayout)
        assertTrue("the add-task row and its label", screen.findViewById<android.view.View>(R.id.taskText).inside(addTask) && onScreen(addTask))
        // The add-task row opens SceneTaskOPTActivity, where an action or a delay is chosen.
        tap(addTask)
        assertEquals(SceneTaskOPTActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // A real 510 ms passes before the save click, as in the other menu saves here.
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.save)

        // With no task the save is refused on the spot. The toast shows at once and no request
        // reaches the backend.
        assertEquals(screen.getString(R.string.please_add_action), ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun theSceneLimitIsTold() {
        reply("rpc PUT scene", """{"code":23}""")
        val screen = editScreen(scene(withTask = true))
        // Row 0 is the delay task added by scene(withTask = true).
        val delay = screen.findViewById<RecyclerView>(R.id.sceneTaskRv).findViewHolderForAdapterPosition(0)!!.itemView
        // The row's Delete part starts off screen and shows only once the row is swiped.
        assertTrue("the delay row, its Delete swiped away", onScreen(delay.findViewById(R.id.delay_container)) && !onScreen(delay.findViewById(R.id.delay_delete)))
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.save)

        waitUntil("the limit toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.scene_limit) }
        val sent = backend.requests.first { it.key == "rpc PUT scene" }.body
        // The body sent before the limit reply must carry the scene's name and its delay.
        assertTrue(sent, sent.contains("\"name\":\"Morning\"") && sent.contains("\"delay\":\"00:05\""))
    }
}
