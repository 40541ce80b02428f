/*
 * Declares an interface with no members to implement.
 */
package com.selreto.module_ui.music.singer

interface TopChartService
