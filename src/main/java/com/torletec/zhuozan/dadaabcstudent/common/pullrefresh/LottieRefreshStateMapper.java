package com.torletec.zhuozan.dadaabcstudent.common.pullrefresh;
