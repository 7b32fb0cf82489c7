package com.calnobex.babylight.widgets.banner

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.viewpager.widget.ViewPager
import java.util.Collections

/**
 * 为了让选中页面（距离 ViewPager 中心最近的页面）显示在最上层，
 * 按子 View 与中心的距离决定绘制顺序：越远越先绘制。
 */
class CustomViewPager : ViewPager
{
    constructor(context: Context) : super(context)
    {
        configureScrolling()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        configureScrolling()
    }

    private val sortedCenterDistances = ArrayList<Int>()
    private val indexByCenterDistance = SparseArray<Int>()

    override fun getChildDrawingOrder(childCount: Int, position: Int): Int
    {
        // The cache is rebuilt at the start of each drawing pass, or when the child count no
        // longer matches the cached entries.
        if (position == 0 || indexByCenterDistance.size() != childCount)
        {
            sortedCenterDistances.clear()
            indexByCenterDistance.clear()
            val centerX = getCenterX(this)
            for (index in 0 until childCount)
            {
                val childView: View = getChildAt(index)
                val childCenterX: Int = getCenterX(childView)
                var centerDistance: Int = Math.abs(centerX - childCenterX)
                // When two children share a distance, the later one is shifted by 1 pixel so each
                // key maps to one child. For example, distances 200 and 200 become 200 and 201.
                if (indexByCenterDistance[centerDistance] != null)
                {
                    // key already exists - unlikely but maybe there are some cases
                    // when different views have the same distance to ViewPager center.
                    centerDistance++
                }
                sortedCenterDistances.add(centerDistance)
                indexByCenterDistance.append(centerDistance, index)
            }
            Collections.sort(sortedCenterDistances)
        }
        // Distances are sorted in ascending order, so reversing the position draws the farthest
        // child first and the nearest child last, which puts it on top.
        val centerDistance = sortedCenterDistances[childCount - 1 - position]
        return indexByCenterDistance[centerDistance]!!
    }

    private fun getCenterX(view: View): Int
    {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // This is the screen X of the center. For example, left 100 and width 400 gives 300.
        return location[0] + view.width / 2
    }

    /* Configure scrolling to allow margin and peek pages.
     */
    private fun configureScrolling()
    {
        clipToPadding = false // allow to scroll view to the borders
        overScrollMode = OVER_SCROLL_NEVER// don't scroll after reaching borders
    }
}
