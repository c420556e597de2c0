package com.torrilor.icommunity.service;

parcelable RegisterInfo;
