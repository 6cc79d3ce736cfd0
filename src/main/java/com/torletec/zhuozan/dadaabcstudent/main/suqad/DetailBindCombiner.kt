/*
 * Merges a day's class detail with its bind state into one SquadDetailWrapper, serving as the zip
 * function in SquadPresenter.fetchClassDetail. It edits the detail's lessons list in place rather
 * than building a new one.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad

import com.torletec.zhuozan.dadaabcstudent.main.suqad.model.SquadDetailWrapper
import com.torletec.zhuozan.dadaabcstudent.model.SquadClassBind
import com.torletec.zhuozan.dadaabcstudent.model.SquadClassDetail
import com.torletec.zhuozan.dadaabcstudent.model.SquadLesson
import io.reactivex.functions.BiFunction

/**
 * Combines the class detail of a day with its bind state into the items shown for that day.
 */
object DetailBindCombiner : BiFunction<SquadClassDetail, SquadClassBind, SquadDetailWrapper> {
    override fun apply(t1: SquadClassDetail, t2: SquadClassBind): SquadDetailWrapper {
        return when {
            // needContact takes priority over needShow, and the wrapper then carries only the bind
            // and none of the lessons.
            t2.needContact() -> SquadDetailWrapper(true, itemsBind = t2)
            t2.needShow() -> {
                if (t1.lessons.isNullOrEmpty())
                    // When there are no lessons, the list is replaced whatever isTheDay is, so a
                    // type-0 item is always added here.
                    t1.lessons = arrayListOf(SquadLesson(type = 0), SquadLesson(type = 2, bind = t2))
                else {
                    t1.lessons?.add(0, SquadLesson(type = 2, bind = t2))
                    if (t1.isTheDay == 0)
                        // This is inserted after the type-2 item so it ends up first: lessons
                        // [A(type 1), B(type 1)] with isTheDay 0 become [type 0, type 2, A, B].
                        t1.lessons?.add(0, SquadLesson(type = 0))
                    t1.lessons?.firstOrNull { it.type == 1 }?.showDateTitle = true
                }
                SquadDetailWrapper(items = t1.lessons, hint = t2.hint())
            }
            else -> {
                if (t1.isTheDay == 0)
                    // takeIf skips an empty list, so an empty day gets no type-0 item.
                    t1.lessons?.takeIf { it.isNotEmpty() }?.add(0, SquadLesson(type = 0))
                t1.lessons?.firstOrNull { it.type == 1 }?.showDateTitle = true
                SquadDetailWrapper(items = t1.lessons)
            }
        }
    }

}
