/*
 * Checks the default client debugger settings against hand-built lsp4j variables, hints and
 * scopes. The checks cover type tests, value rendering, icons chosen from presentation hints, and
 * the frame view's comments, hiding, expansion and evaluate-on-demand rules. The helpers use null
 * for the fields an adapter leaves out.
 */
package dev.j_a.ide.dap.api

import com.intellij.icons.AllIcons
import com.intellij.ui.LayeredIcon
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.eclipse.lsp4j.debug.Scope
import org.eclipse.lsp4j.debug.Variable
import org.eclipse.lsp4j.debug.VariablePresentationHint
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClientDebuggerSettingsTest {
    private val settings = ClientDebuggerSettings.Default

    /**
     * With no attributes, the field becomes null rather than an empty array, so the absent case is
     * what gets tested.
     */
    private fun hint(kind: String?, visibility: String? = null, vararg attributes: String) =
        VariablePresentationHint().apply {
            this.kind = kind
            this.visibility = visibility
            this.attributes = if (attributes.isEmpty()) null else arrayOf(*attributes)
        }

    private fun variable(type: String?, value: String?, hint: VariablePresentationHint? = null) =
        // An adapter may leave the value out, though lsp4j's setter refuses null.
        Variable().apply { this.type = type; value?.let { this.value = it }; presentationHint = hint }

    private fun scope(named: Int?, indexed: Int?, hint: String? = null) =
        Scope().apply { namedVariables = named; indexedVariables = indexed; presentationHint = hint }

    @Test
    fun `variable is presented with its type, value and icon`() {
        val rendering = settings.variableRendering
        val count = variable("int", "42", hint("property", "private", "readOnly", "static"))
        assertEquals("int", rendering.getTypeName(count))
        assertTrue(rendering.isNumericVariableType(count))
        assertFalse(rendering.isStringVariableType(count))
        assertTrue(rendering.isStringVariableType(variable("string", "\"a\"")))
        // Adapters leave the type out unless the client asked for variable types.
        assertFalse(rendering.isNumericVariableType(variable(null, "1")))
        assertFalse(rendering.isStringVariableType(variable(null, "1")))
        val rendered = StringBuilder()
        // The value reaches the callback unchanged.
        rendering.renderVariableValue({ rendered.append(it) }, count)
        assertEquals("42", rendered.toString())
        // readOnly with static picks PropertyReadStatic, and private visibility adds a second
        // layer.
        val icon = rendering.getIcon(count) as LayeredIcon
        assertEquals(listOf(AllIcons.Nodes.PropertyReadStatic, AllIcons.Nodes.Private), icon.allLayers.toList())
        // A variable without a presentation hint gets no icon at all.
        assertNull(rendering.getIcon(variable("int", "1")))
    }

    @Test
    fun `icon follows the kind, attributes and visibility of the hint`() {
        val rendering = settings.valueRendering
        // The order shown: readOnly wins over constant and static wins over constant; an unknown
        // visibility adds no layer; no kind falls back to the plain variable icon.
        mapOf(
            hint("property", null, "readOnly", "constant") to AllIcons.Nodes.PropertyRead,
            hint("property", null, "static", "constant") to AllIcons.Nodes.PropertyReadWriteStatic,
            hint("property", null, "constant") to AllIcons.Nodes.Constant,
            hint("property") to AllIcons.Nodes.Property,
            hint("method", "unknown") to AllIcons.Nodes.Method,
            hint(null) to AllIcons.Nodes.Variable,
        ).forEach { (hint, icon) -> assertSame(icon, rendering.getIcon(hint), "${hint.kind} ${hint.attributes?.toList()}") }
        // Internal visibility adds the package icon as an overlay layer.
        val layers = (rendering.getIcon(hint("interface", "internal")) as LayeredIcon).allLayers.toList()
        assertEquals(listOf(AllIcons.Nodes.Interface, AllIcons.Nodes.Package), layers)
    }

    @Test
    fun `a subclass's value rendering is honoured`() {
        val custom = object : ClientDebuggerSettings() {
            // Only the type-name check is overridden, so the variable-based check below passes
            // only if variableRendering routes through it.
            override val valueRendering = object : DebuggerValueRendering() {
                override fun isNumericVariableType(typeName: String?) = typeName == "long"
            }
        }
        assertTrue(custom.variableRendering.isNumericVariableType(variable("long", "1")))
        assertFalse(settings.variableRendering.isNumericVariableType(variable("long", "1")))
    }

    @Test
    fun `scopes and frames are shown by the frame view rules`() {
        val frameView = settings.frameView
        val format = frameView.stackFrameFormat
        // Frames show the line and module but no parameters.
        assertEquals(listOf(true, true, false, false, false),
            listOf(format.line, format.module, format.parameters, format.parameterNames, format.parameterTypes))
        val locals = scope(2, 3, "locals")
        assertEquals("5 variables", frameView.getScopeComment(locals))
        assertFalse(frameView.hideScope(locals))
        assertTrue(frameView.showScopeExpandedByDefault(locals))
        // A short value that is present is shown directly, not on demand.
        assertFalse(frameView.showEvaluateOnDemand(variable("int", "1")))
    }

    @Test
    fun `counts, expansion and evaluation on demand follow their edge cases`() {
        val frameView = settings.frameView
        // With both counts unknown there is no comment, and a single unknown count is treated as
        // zero.
        assertNull(frameView.getScopeComment(scope(null, null)))
        assertEquals("3 variables", frameView.getScopeComment(scope(null, 3)))
        // Only a scope known to be empty is hidden; an unknown count keeps it visible.
        assertTrue(frameView.hideScope(scope(0, 0)))
        assertFalse(frameView.hideScope(scope(0, null)))
        // The registers hint keeps a scope collapsed even with a variable in it.
        assertFalse(frameView.showScopeExpandedByDefault(scope(1, 0, "registers")))
        // A missing value, a value over 1000 characters or a lazy hint each call for evaluation on
        // demand; exactly 1000 characters does not.
        assertTrue(frameView.showEvaluateOnDemand(variable("int", null)))
        assertTrue(frameView.showEvaluateOnDemand(variable("string", "x".repeat(1001))))
        assertFalse(frameView.showEvaluateOnDemand(variable("string", "x".repeat(1000))))
        assertTrue(frameView.showEvaluateOnDemand(variable("int", "1", VariablePresentationHint().apply { lazy = true })))
    }
}
