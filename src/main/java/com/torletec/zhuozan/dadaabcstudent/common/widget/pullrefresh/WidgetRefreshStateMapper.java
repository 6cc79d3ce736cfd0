package com.torletec.zhuozan.dadaabcstudent.common.widget.pullrefresh;
