/*
 * Detail response holding one Face2FaceList.Bean, created empty so ret is non-null.
 */
package com.torrilor.icommunity.kotlin.struct

/*
* func: 面对面详情
 */
class Face2FaceDetail: CommunityBase (){
    var ret = Face2FaceList.Bean()
}
