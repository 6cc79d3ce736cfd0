package com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model;
