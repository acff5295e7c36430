package dev.j_a.ide.dap.api

import com.intellij.icons.AllIcons
import com.intellij.ui.LayeredIcon
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import dev.j_a.ide.dap.api.xdebug.editor.DebugServerDefaultEditorsProvider
import dev.j_a.ide.dap.client.DapClientMessages
import javax.swing.Icon
import org.eclipse.lsp4j.debug.Scope
import org.eclipse.lsp4j.debug.StackFrameFormat
import org.eclipse.lsp4j.debug.Variable
import org.eclipse.lsp4j.debug.VariablePresentationHint

open class ClientDebuggerSettings {

    open val frameView = DebuggerFrameView.default

    open val valueRendering: DebuggerValueRendering = DebuggerValueRendering.Default

    /**
     * Passes this instance so rendering reads valueRendering at call time, and subclasses that
     * override valueRendering are honoured.
     */
    open val variableRendering = DebuggerVariableRendering(this)

    open class DebuggerValueRendering {
        object Default : DebuggerValueRendering()

        open fun getIcon(presentationHint: VariablePresentationHint): Icon? {
            /**
             * A hint without attributes is treated as having none, so the checks below never see
             * null.
             */
            val attributes = presentationHint.attributes?.toSet() ?: emptySet()
            val nodeKindIcon =
                when (presentationHint.kind) {
                    "baseClass" -> AllIcons.Nodes.Class
                    "method" -> AllIcons.Nodes.Method
                    "property" -> {
                        // readOnly is checked before static, so a read-only static property gets
                        // PropertyReadStatic. A read-only constant gets PropertyRead, because
                        // constant is only checked for writable, non-static properties.
                        if ("readOnly" in attributes) {
                            if ("static" in attributes) AllIcons.Nodes.PropertyReadStatic else AllIcons.Nodes.PropertyRead
                        } else {
                            if ("static" in attributes) AllIcons.Nodes.PropertyReadWriteStatic else
                                if ("constant" in attributes) AllIcons.Nodes.Constant else AllIcons.Nodes.Property
                        }
                    }
                    "class" -> AllIcons.Nodes.Class
                    "interface" -> AllIcons.Nodes.Interface
                    "innerClass" -> AllIcons.Nodes.AnonymousClass
                    "mostDerivedClass" -> AllIcons.Nodes.ModelClass
                    else -> AllIcons.Nodes.Variable // both variable or unspecified
                }
            val nodeVisibilityIcon =
                when (presentationHint.visibility) {
                    "public" -> AllIcons.Nodes.Public
                    "protected" -> AllIcons.Nodes.Protected
                    "private" -> AllIcons.Nodes.Private
                    "internal" -> AllIcons.Nodes.Package
                    else -> null
                }
            /**
             * The visibility icon is layered over the kind icon. Unknown or missing visibility
             * leaves the kind icon alone.
             */
            return if (nodeVisibilityIcon != null) LayeredIcon.layeredIcon(arrayOf(nodeKindIcon, nodeVisibilityIcon)) else nodeKindIcon
        }

        // Only the exact type name "int" counts as numeric. Override this for adapters that report
        // other numeric type names.
        open fun isNumericVariableType(typeName: String?) = typeName == "int"

        /**
         * Indicates whether [typeName] denotes a string type.
         */
        open fun isStringVariableType(typeName: String?) = typeName == "string"

        open fun getTypeName(typeName: String?): String? = typeName
    }

    open class DebuggerVariableRendering(val settings: ClientDebuggerSettings) {
        /**
         * Returns the displayed name of [variable] type or null if the variable type shall not be displayed.
         */
        open fun getTypeName(variable: Variable) = settings.valueRendering.getTypeName(variable.type)

        /**
         * Indicates whether [variable] is a numeric variable.
         */
        open fun isNumericVariableType(variable: Variable) = settings.valueRendering.isNumericVariableType(variable.type)

        /**
         * Indicates whether [variable] is a string variable.
         */
        open fun isStringVariableType(variable: Variable) = settings.valueRendering.isStringVariableType(variable.type)

        /**
         * Renders [variable] value as text to [renderer].
         */
        open fun renderVariableValue(
            renderer: XValuePresentation.XValueTextRenderer,
            variable: Variable,
        ) {
            renderer.renderValue(variable.value)
        }

        /**
         * Returns the variable icon displayed at the corresponding XValue node,
         * or null if [variable] has no presentation hint.
         */
        open fun getIcon(variable: Variable): Icon? {
            // Variables without a presentation hint get no icon rather than a default one.
            val presentationHint = variable.presentationHint ?: return null
            return settings.valueRendering.getIcon(presentationHint)
        }
    }

    /**
     * Shared instance with every rendering and frame-view default unchanged.
     */
    object Default : ClientDebuggerSettings()

    open class DebuggerFrameView {

        companion object {
            @JvmStatic
            val default = DebuggerFrameView()
        }

        /**
         * Stack frame labels ask the adapter for line and module only, with parameters, names and
         * types left out.
         */
        open val stackFrameFormat = StackFrameFormat().apply {
            line = true
            module = true
            parameters = false
            parameterNames = false
            parameterTypes = false
        }

        fun hideScope(scope: Scope): Boolean {
            // Only a scope reporting exactly zero named and zero indexed variables is hidden. A
            // null count keeps the scope visible.
            return scope.namedVariables == 0 && scope.indexedVariables == 0
        }

        open fun showScopeInlined(scope: Scope): Boolean {
            return false
        }

        /**
         * Indicates whether behavior of IJ UI is to expand the scope node when the scope node is first time rendered.
         */
        open fun showScopeExpandedByDefault(scope: Scope): Boolean {
            // Only the scope hinted as "locals" starts expanded.
            return scope.presentationHint == "locals"
        }

        /**
         * Icon for the scope node.
         */
        open fun getScopeGroupIcon(scope: Scope): Icon? {
            return AllIcons.Debugger.Value
        }

        /**
         * Comment for the scope node showing its variable count, or null if the count is unknown.
         */
        open fun getScopeComment(scope: Scope): String? {
            // When the adapter reports neither count, no comment is shown rather than a misleading
            // zero.
            if (scope.indexedVariables == null && scope.namedVariables == null) {
                return null
            }
            // A missing count adds zero, so indexed null and named 3 gives 3.
            val variableCount = (scope.indexedVariables ?: 0) + (scope.namedVariables ?: 0)
            return DapClientMessages.i18n("debugger.scopeVariables.comment", variableCount)
        }

        open fun isRestoreScopeExpansion(scope: Scope) = true

        /**
         * Indicates whether DAP evaluation of [variable] shall be performed on demand when interactively expand the variable node
         * rather than retrieving it when reloading the parent node children.
         */
        open fun showEvaluateOnDemand(variable: Variable) =
            variable.value == null || variable.value.length > 1000 || variable.presentationHint?.lazy == true

        open fun isSetVariableSupported(variable: Variable) = true

        open fun isSetExpressionSupported(variable: Variable) = true
    }

    /**
     * Creates a new provider on every call.
     */
    open fun createEditorsProvider(): XDebuggerEditorsProvider = DebugServerDefaultEditorsProvider()
}
