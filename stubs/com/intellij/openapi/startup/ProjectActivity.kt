/* Stand-in of the IntelliJ Platform (the host IDE): an activity run when a project opens. */
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
    suspend fun execute(project: Project)
}
