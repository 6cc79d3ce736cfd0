package com.torletec.zhuozan.dadaabcstudent.common.widget.guide.core;
