/* Stand-in of the IntelliJ Platform (the host IDE): the environment of one run, in a project. */
package com.intellij.execution.runners;

import com.intellij.openapi.project.Project;

public class ExecutionEnvironment {
    private final Project project;

    public ExecutionEnvironment(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}
