/*
 * Geometry helpers for the circular color picker: the angle and distance of a point from the
 * center, clamping a value, and folding an angle toward the 0 to 360 range.
 */
package app.widget.colorpick

object GeometryUtils {

    /**
     * A point straight right of center gives atan2(dx, 0) = π/2, so the result is -π, which is
     * -180°.
     */
    private fun computeAngle(x: Float, y: Float, centerX: Float, centerY: Float): Double = -Math.atan2(x.toDouble() - centerX, y.toDouble() - centerY) - Math.PI / 2

    fun computeAngleDegrees(x: Float, y: Float, centerX: Float, centerY: Float): Float =
            Math.toDegrees(computeAngle(x, y, centerX, centerY)).toFloat()

    fun distanceBetween(x: Float, y: Float, centerX: Float, centerY: Float): Float = Math.hypot(x.toDouble() - centerX, y.toDouble() - centerY).toFloat()

    fun clamp(value: Float, min: Float, max: Float): Float = Math.max(min, Math.min(max, value))

    /**
     * Shifts by only one turn: -90 becomes 270 and 400 becomes 40, but 800 becomes 440.
     */
    fun normalizeAngle(angle: Float): Float =
            if (angle > 360) (angle - 360)
            else if (angle < 0) (angle + 360)
            else angle
}
