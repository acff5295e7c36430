package dev.j_a.ide.dap.api

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Registers the given [serverSupport] with the [DebugServerSupportRegistry] during project opening.
 * This is done only once, on the first call to the [execute] method.
 *
 * Please register it in plugin.xml like this:
 *  `<postStartupActivity implementation="foo.bar.MyServerProvider" />`
 */
abstract class RegisterDebugServerSupportActivity(
  private val serverSupport: DebugServerSupport
) : ProjectActivity {

  /**
   * One flag per activity instance; execute runs once per opened project, but registration happens
   * once.
   */
  private val wasCalled = AtomicBoolean(false)

  override suspend fun execute(project: Project) {
    // nothing is registered in unit test mode
    if (ApplicationManager.getApplication().isUnitTestMode) return

    // register only on the first call
    if (wasCalled.compareAndSet(false, true)) {
      // Skipped entirely in unit test mode, so tests must register support themselves.
      DebugServerSupportRegistry.getInstance().register(serverSupport)
    }
  }
}
